package com.selvimex.android.icit

import android.app.Activity
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.selvimex.android.icit.ext.sha512
import com.selvimex.android.icit.util.Pref
import com.selvimex.android.icit.util.UserInfo
import com.selvimex.android.icit.view.LoginActivity
import com.selvimex.android.icit.view.MainActivity
import com.selvimex.android.icit.view.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingTest {
    @get:Rule val stub = StubServerRule()
    @get:Rule val screens = ListScreens()

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T = screens.open(type, intent)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A finger's tap: unlike performClick, a disabled view ignores it. */
    private fun tap(view: View) {
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // A down and an up at (1, 1) inside the view go through its touch handling, so an
            // enabled view clicks and a disabled one does not.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        idle()
    }

    private fun pickedTime(view: View, hour: Int, minute: Int) {
        // Cleared first so the cast below fails if this tap opened no picker rather than finding
        // an older one.
        ShadowDialog.reset()
        tap(view)
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        assertTrue(shadowOf(picker).is24HourView)
        picker.updateTime(hour, minute)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * On means: the time is tappable, the icon is the green check, and the texts use go_home and
     * time_gray. Off means: grey icon and main_gray for both texts.
     */
    private fun SettingActivity.assertAutoGoHome(on: Boolean) = with(viewDataBinding) {
        assertEquals(on, tvTimeSet.isEnabled)
        val icon = if (on) R.drawable.ic_check_button_green else R.drawable.ic_check_button_grey
        assertEquals(icon, shadowOf(ivTimeCheck.drawable).createdFromResId)
        assertEquals(getColor(if (on) R.color.go_home else R.color.main_gray), tvTimeSet.currentTextColor)
        assertEquals(getColor(if (on) R.color.time_gray else R.color.main_gray), tvTime2.currentTextColor)
    }

    /**
     * Starts from a saved 23:59 and a known ANDROID_ID, shown as the device number. With the time
     * changed to 00:00, 10 s of looper time puts MainActivity on attend_type "2". Turning the
     * setting off and tapping tvGo sets "1". A reopened screen still shows 00:00 and the off
     * state.
     */
    @Test fun timeAndToggleSurviveReopeningAndDriveMainSwitch() {
        Pref.prefs.edit().putInt("autoGoHomeHour", 23).putInt("autoGoHomeMin", 59).commit()
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        signIn()
        val main = open(MainActivity::class.java)
        val setting = open(SettingActivity::class.java)
        with(setting.viewDataBinding) {
            assertEquals("해오름어린이집", tvKindergardenNm.text.toString())
            val data = UserInfo.loginData!!
            assertEquals("어린이 총 : ${data.user_cnt}명", tvChildCount.text.toString())
            assertEquals("등원 미 체크 : ${data.not_attend_cnt}명", tvChildCount2.text.toString())
            assertEquals("하원 미 체크 : ${data.not_gohome_cnt}명", tvChildCount3.text.toString())
            assertEquals("a1b2c3d4e5f60718", tvDeviceNumber.text.toString())
            assertEquals("Version : 1.0.1", TvVer.text.toString())
            assertEquals("23:59", tvTimeSet.text.toString())
            pickedTime(tvTimeSet, 0, 0)
            assertEquals("00:00", tvTimeSet.text.toString())
        }
        advance(10_000)
        assertEquals("2", main.attend_type)
        setting.viewDataBinding.ivTimeCheck.performClick()
        setting.assertAutoGoHome(false)
        main.viewDataBinding.tvGo.performClick()
        advance(10_000)
        assertEquals("1", main.attend_type)
        val reopened = open(SettingActivity::class.java)
        assertEquals("00:00", reopened.viewDataBinding.tvTimeSet.text.toString())
        reopened.assertAutoGoHome(false)
    }

    /**
     * While the setting is off, a touch on the time opens no picker. Once it is back on, 7:05 is
     * shown zero-padded as 07:05, and ivBack finishes the screen.
     */
    @Test fun timeTapsIgnoredWhileOffAndBackCloses() {
        signIn()
        val setting = open(SettingActivity::class.java)
        setting.assertAutoGoHome(true)
        with(setting.viewDataBinding) {
            ivTimeCheck.performClick()
            ShadowDialog.reset()
            tap(tvTimeSet)
            assertNull(ShadowDialog.getLatestDialog())
            advance(500)
            ivTimeCheck.performClick()
            setting.assertAutoGoHome(true)
            pickedTime(tvTimeSet, 7, 5)
            assertEquals("07:05", tvTimeSet.text.toString())
            ivBack.performClick()
        }
        assertTrue(setting.isFinishing)
    }

    /**
     * Starts with an id and a sha512 password saved in Pref. Answering no keeps both screens and
     * the saved id. Answering yes finishes the setting screen and MainActivity, clears loginData
     * and empties the saved id and pw. MainActivity then starts LoginActivity, which must open
     * with no dialog and stay open.
     */
    @Test fun logoutAsksThenMainClearsSavedLoginAndLoginStaysUntyped() {
        Pref.prefs.edit().putString("id", TEACHER_ID).putString("pw", TEACHER_PW.sha512()).commit()
        signIn()
        val main = open(MainActivity::class.java)
        val setting = open(SettingActivity::class.java)
        // This local confirm opens the logout question, checks its text and presses the given
        // button.
        fun confirm(button: Int) {
            setting.viewDataBinding.tvLogOut.performClick()
            idle()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("로그아웃 하시겠습니까?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
            dialog.getButton(button).performClick()
            idle()
        }
        confirm(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(setting.isFinishing)
        assertEquals(TEACHER_ID, Pref.prefs.getString("id", ""))
        confirm(DialogInterface.BUTTON_POSITIVE)
        assertTrue(setting.isFinishing)
        assertTrue(main.isFinishing)
        assertNull(UserInfo.loginData)
        // The null default proves the keys were rewritten to "" rather than removed.
        assertEquals("", Pref.prefs.getString("id", null))
        assertEquals("", Pref.prefs.getString("pw", null))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        ShadowDialog.reset()
        val login = open(LoginActivity::class.java, intent)
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(login.isFinishing)
    }
}
