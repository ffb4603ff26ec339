/*
 * Drives MainActivity's card reader under Robolectric. Each test types a card number as digit key
 * presses plus a terminator key, then waits for the attendance text. It then checks the class
 * name, text colours, hint panels, the sound played and the child's state on the server. ClockRule
 * wraps StubServerRule in one RuleChain, and every ShadowMediaPlayer created during a test is
 * collected so the latest one's resource and state can be checked. Other tests cover card
 * registration, refused and offline scans, the two-second hint timeout and the timed switch to
 * departure mode.
 */
package com.selvimex.android.icit

import android.view.KeyEvent
import android.view.View
import com.selvimex.android.icit.model.RfidUpdateRequest
import com.selvimex.android.icit.util.http.SenderManager
import com.selvimex.android.icit.view.MainActivity
import io.reactivex.functions.Consumer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class CardScanTest {
    val stub = StubServerRule()
    /**
     * ClockRule is the outer rule, so it is applied before the stub server and released after it.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(ClockRule()).around(stub)
    private val players = mutableListOf<ShadowMediaPlayer>()

    /**
     * Records each MediaPlayer created during the test; assertShown reads players.last(), so it
     * relies on the latest scan's sound being the most recently created player.
     */
    @Before fun listen() = ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }

    /**
     * Clears the listener so that no later test appends to this instance's list.
     */
    @After fun tearDown() = ShadowMediaPlayer.setCreateListener(null)

    /**
     * Sends one full press of the key, down then up.
     */
    private fun MainActivity.key(code: Int) {
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
    }

    private fun MainActivity.scan(card: String, end: Int = KeyEvent.KEYCODE_ENTER, message: String) {
        // Maps each character to its digit key by offset from KEYCODE_0, so '7' gives KEYCODE_0 +
        // 7; the card string must hold only digits.
        card.forEach { key(KeyEvent.KEYCODE_0 + (it - '0')) }
        key(end)
        // Returns once the attendance text equals the expected message, which means the scan's
        // reply has been shown.
        waitUntil(message) { viewDataBinding.tvAttendText.text.toString() == message }
    }

    private fun MainActivity.assertShown(className: String, color: Int, sound: Int) = with(viewDataBinding) {
        assertEquals(className, tvKindergardenNm2.text)
        assertEquals(getColor(color), tvKindergardenNm2.currentTextColor)
        assertEquals(getColor(color), tvAttendText.currentTextColor)
        assertEquals(View.VISIBLE, clCardHint2.visibility)
        assertEquals(View.GONE, clCardHint1.visibility)
        // players must not be empty here, or last() throws.
        assertEquals(sound, players.last().sourceResId)
        assertEquals(ShadowMediaPlayer.State.STARTED, players.last().state)
    }

    @Test fun cardScannedForArrivalThenDepartureChangesChildsState() {
        signIn()
        val main = startMain()
        main.scan("1000000102", message = "박지우 어린이 등원 하였습니다.")
        main.assertShown("햇님반", R.color.black, R.raw.dingdong)
        main.viewDataBinding.tvBack.performClick()
        main.scan("1000000102", message = "박지우 어린이 하원 하였습니다.")
        main.assertShown("햇님반", R.color.black, R.raw.dingdong)

        // After an arrival and a departure, the server holds the combined state for this child.
        assertEquals("등하원", serverChildren("C01").single { it.user_id == "U0102" }.user_attnd_state_nm)
    }

    @Test fun everyDigitKeyAndEachTerminatorReadACardAndTeacherIsNotCalledChild() {
        signIn()
        var registered = ""
        // Registers a new card number for a user before the screen opens, so the later scan of
        // that number is recognised.
        SenderManager.rfidNoReg(RfidUpdateRequest(class_id = "C01", class_user_id = "U0103", rfid_no = "234567891"),
            Consumer { registered = it.result_code!! }, Consumer { throw it })
        waitUntil("card registered") { registered == "000" }
        val main = startMain()
        main.scan("234567891", KeyEvent.KEYCODE_NUMPAD_ENTER, "최하은 어린이 등원 하였습니다.")
        // A letter key between scans must not disturb the next card number read.
        main.key(KeyEvent.KEYCODE_A)
        main.scan("1000000001", KeyEvent.KEYCODE_SPACE, "김하늘 선생님 등원 하였습니다.")
        main.viewDataBinding.tvBack.performClick()
        main.scan("1000000001", message = "김하늘 선생님 하원 하였습니다.")
    }

    @Test fun refusedOrUnsentScansShowWhyAndHintReturnsAfterTwoSeconds() {
        signIn()
        val main = startMain()
        main.scan("999", message = "등록되지 않은 카드입니다.")
        main.assertShown("X", R.color.red, R.raw.beep)
        // At 1900 ms the result panel is still shown; 100 ms later, at 2000 ms, the idle hint is
        // back and the result panel is gone.
        advance(1_900)
        assertEquals(View.VISIBLE, main.viewDataBinding.clCardHint2.visibility)
        advance(100)
        assertEquals(View.VISIBLE, main.viewDataBinding.clCardHint1.visibility)
        assertEquals(View.GONE, main.viewDataBinding.clCardHint2.visibility)

        main.scan("1000000101", message = "이미 등원 처리된 카드입니다.")
        main.assertShown("X", R.color.red, R.raw.beep)

        // With the stub server stopped, a scan raises an alert instead of showing a result.
        stub.server.stop()
        main.key(KeyEvent.KEYCODE_1)
        main.key(KeyEvent.KEYCODE_ENTER)
        alertShowing("인터넷 연결이 되지 않아 카드 인식을 할 수 없습니다.")
    }

    @Test fun switchesToDepartureAfterSetTimeCheckedEveryTenSeconds() {
        signIn()
        // The clock starts 30 s before noon, so the first check sees arrival mode.
        clockAt(11, 59, 30)
        val main = startMain()
        val mode = { main.attend_type to (main.viewDataBinding.clGoHome.visibility == View.VISIBLE) }
        assertEquals("1" to false, mode())
        clockAt(12, 0, 30)
        // With the clock moved past 12:00, nothing changes within 9 s; the check at the 10 s mark
        // sets attend_type to "2" and shows the departure panel.
        advance(9_000)
        assertEquals("1" to false, mode())
        advance(1_000)
        assertEquals("2" to true, mode())

        // Raising the hour to 13 makes the next check return to arrival mode; once isAutoGoHome is
        // off, an hour of 12 no longer switches.
        main.autoGoHomeHour = 13
        advance(10_000)
        assertEquals("1" to false, mode())
        main.isAutoGoHome = false
        main.autoGoHomeHour = 12
        advance(10_000)
        assertEquals("1" to false, mode())
    }
}
