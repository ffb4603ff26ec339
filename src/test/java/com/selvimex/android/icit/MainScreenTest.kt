package com.selvimex.android.icit

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import com.selvimex.android.icit.model.RegUserAttendRfidRequest
import com.selvimex.android.icit.util.UserInfo
import com.selvimex.android.icit.util.http.SenderManager
import com.selvimex.android.icit.view.AbsentActivity
import com.selvimex.android.icit.view.CardRegActivity
import com.selvimex.android.icit.view.LearningActivity
import com.selvimex.android.icit.view.LogActivity
import com.selvimex.android.icit.view.MainActivity
import com.selvimex.android.icit.view.ManualActivity
import com.selvimex.android.icit.view.SettingActivity
import io.reactivex.functions.Consumer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.ZoneOffset
import java.util.SimpleTimeZone
import java.util.TimeZone

/** Sets the default time zone so that the wall clock reads [hour]:[minute]:[second] now (the app reads the real clock). */
fun clockAt(hour: Int, minute: Int, second: Int = 5) {
    val day = 86_400L
    // Target seconds-of-day minus current epoch seconds, folded into [-43200, 43199] so the offset
    // stays within ±12 h. For example, at 01:00 UTC a target of 23:00:05 gives 82805 - 3600 =
    // 79205; then (79205 + 86400 + 43200) % 86400 - 43200 = -7195, a zone 1:59:55 behind UTC.
    // Kotlin's % keeps the sign of the huge negative difference, which is why a whole day is added
    // before the half-day shift.
    val offset = (((hour * 3600L + minute * 60 + second - System.currentTimeMillis() / 1000) % day + day + day / 2) % day - day / 2).toInt()
    // SimpleTimeZone takes the raw offset in milliseconds; the id is ZoneOffset's text for the
    // same number of seconds.
    TimeZone.setDefault(SimpleTimeZone(offset * 1000, ZoneOffset.ofTotalSeconds(offset).id))
}

/** The clock at 9:00 from before the server stand-in starts, so that both keep to one day; the zone comes back after. */
class ClockRule : ExternalResource() {
    /**
     * Read when the rule is built, before before() runs, so after() restores the zone the test
     * class started with.
     */
    private val zone = TimeZone.getDefault()
    override fun before() = clockAt(9, 0)
    override fun after() = TimeZone.setDefault(zone)
}

/**
 * setup() runs create, start, resume and visible; idling then runs whatever the screen posted to
 * the main looper during those calls.
 */
fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
    shadowOf(Looper.getMainLooper()).idle()
}

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    val stub = StubServerRule()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(ClockRule()).around(stub)

    @Test fun refreshShowsCountsAfterCheckInOnServer() {
        signIn()
        val main = startMain()
        with(main.viewDataBinding) {
            assertEquals("해오름어린이집", tvKindergardenNm.text)
            assertEquals("해오름어린이집", tvNaviKindergardenNm.text)
            assertEquals("어린이 총 : 7명", tvChildCount.text)
            assertEquals("등원 미 체크 : 4명", tvChildCount2.text)
            assertEquals("하원 미 체크 : 1명", tvChildCount3.text)
            assertEquals("Version : 1.0.1", TvVer.text)

            var code = ""
            SenderManager.regUserAttendRfid(RegUserAttendRfidRequest(rfid_no = "1000000102", attend_type = "1"),
                Consumer { code = it.result_code!! }, Consumer { throw it })
            waitUntil("check-in") { code == "000" }
            // Nothing pushes the change to the screen, so the old count must still show here.
            assertEquals("등원 미 체크 : 4명", tvChildCount2.text)

            lvRefresh.performClick()
            waitUntil("refresh") { tvChildCount2.text == "등원 미 체크 : 3명" }
            assertEquals("하원 미 체크 : 2명", tvChildCount3.text)
        }
    }

    /**
     * The drawer's six entries each start their screen and close the drawer. tvCheck does nothing
     * while the drawer is closed. Back first closes an open drawer and only a second Back shows
     * the R.string.back toast, without finishing.
     */
    @Test fun drawerEntriesOpenTheirScreensAndBackClosesDrawerFirst() {
        signIn()
        val main = startMain()
        val drawer = main.viewDataBinding.drawerLayout
        // the drawer slides by computeScroll, which no frame runs here
        val settle = { repeat(40) { advance(16); drawer.computeScroll() } }
        val entries = with(main.viewDataBinding) {
            listOf(nvSetting to SettingActivity::class.java, tvCheck to ManualActivity::class.java,
                tvAbsent to AbsentActivity::class.java, tvLearning to LearningActivity::class.java,
                tvCardInsert to CardRegActivity::class.java, tvAttendanceView to LogActivity::class.java)
        }
        main.viewDataBinding.tvCheck.performClick()
        settle()
        assertEquals(null, shadowOf(main).nextStartedActivity)

        for ((entry, screen) in entries) {
            main.viewDataBinding.lvNavi.performClick()
            settle()
            assertTrue(drawer.isDrawerOpen(Gravity.START))
            entry.performClick()
            settle()
            assertFalse(drawer.isDrawerOpen(Gravity.START))
            // nextStartedActivity takes the intent off the queue, so each pass sees only the
            // screen its own entry started.
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }

        main.viewDataBinding.lvNavi.performClick()
        settle()
        val back = { main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)); settle() }
        back()
        assertFalse(drawer.isDrawerOpen(Gravity.START))
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        back()
        assertEquals(main.getString(R.string.back), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
    }

    /**
     * clockAt's default second of 5 places each minute 5 s past its start. Each advance of 60 s of
     * looper time runs the per-minute redraw, which then reads the moved zone: 11:59 shows 오전,
     * 12:00 오후12:00 and 13:01 a 12-hour 오후1:01.
     */
    @Test fun clockShowsAmPmHourAndIsRedrawnEachMinute() {
        signIn()
        clockAt(11, 59)
        val main = startMain()
        val time = main.viewDataBinding.tvTime
        assertEquals("오전11:59", time.text)
        clockAt(12, 0)
        advance(60_000)
        assertEquals("오후12:00", time.text)
        clockAt(13, 1)
        advance(60_000)
        assertEquals("오후1:01", time.text)
    }

    @Test fun wifiCallbackSwapsHomeImage() {
        signIn()
        val main = startMain()
        val manager = main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // single() also asserts that exactly one network callback was registered.
        val callback = shadowOf(manager).networkCallbacks.single()
        val image = { shadowOf(main.viewDataBinding.lvHome.drawable).createdFromResId }
        assertEquals(R.drawable.home_itabus_text, image())
        callback.onLost(ShadowNetwork.newInstance(1))
        // The callback's image change is posted to the main looper; advance(0) runs it without
        // moving time.
        advance(0)
        assertEquals(R.drawable.svg_ic_network, image())
        callback.onAvailable(ShadowNetwork.newInstance(1))
        advance(0)
        assertEquals(R.drawable.home_itabus_text, image())
    }

    /**
     * Destroying the screen must unregister its network callback and cancel its minute timer.
     * After 5 s the looper must report no further scheduled task.
     */
    @Test fun closedMainLeavesNoNetworkCallbackOrTimerBehind() {
        signIn()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val manager = controller.get().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        assertEquals(1, shadowOf(manager).networkCallbacks.size)
        controller.pause().stop().destroy()
        advance(5_000)
        assertEquals(0, shadowOf(manager).networkCallbacks.size)
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
    }

    @Test fun refreshRefusedOrUnreachableShowsDialogAndKeepsCounts() {
        signIn()
        val main = startMain()
        with(main.viewDataBinding) {
            UserInfo.loginData!!.login_id = "nobody"
            lvRefresh.performClick()
            alertShowing("로그인 정보가 올바르지 않습니다. 다시 로그인해 주세요.")
            assertEquals("등원 미 체크 : 4명", tvChildCount2.text)

            stub.server.stop()
            lvRefresh.performClick()
            alertShowing(main.getString(R.string.network_error_message))
            assertEquals("어린이 총 : 7명", tvChildCount.text)
        }
    }
}
