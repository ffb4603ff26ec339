/*
 * Robolectric tests of the absence screen against StubServerRule. Each test signs in, opens
 * AbsentActivity and waits for seven children and three classes. It then drives a child's absence
 * dialog and checks the row state, the success screen, what the server recorded and what was sent.
 * Helpers find a row by its visible text and treat a reason as chosen when its left drawable is
 * the green check.
 */
package com.selvimex.android.icit

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.selvimex.android.icit.adapter.AbsentTypeAdapter
import com.selvimex.android.icit.model.RegUserAttendRequest
import com.selvimex.android.icit.util.http.SenderManager
import com.selvimex.android.icit.view.AbsentActivity
import com.selvimex.android.icit.view.AbsentSuccessActivity
import io.reactivex.functions.Consumer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp")
class AbsenceTest {
    @get:Rule val stub = StubServerRule()
    @get:Rule val screens = ListScreens()
    /**
     * The six reason views. The tests show tvAccident sent as code 1, tvChildBirth as 2 and
     * tvInfection as 3.
     */
    private val reasons = listOf(R.id.tvAccident, R.id.tvChildBirth, R.id.tvInfection, R.id.tvMicroDust, R.id.tvAnActOfGod, R.id.tvCorona)

    private fun absent(): AbsentActivity {
        signIn()
        return screens.open(AbsentActivity::class.java).also {
            waitUntil("lists") { it.viewDataBinding.rvChild.adapter!!.itemCount == 7 && it.viewDataBinding.rvType.adapter!!.itemCount == 3 }
        }
    }

    private fun AbsentActivity.state(child: String) = viewDataBinding.rvChild.rowWith(child).findViewById<TextView>(R.id.tvStt).text.toString()

    private fun AbsentActivity.openDialog(child: String): Dialog {
        viewDataBinding.rvChild.rowWith(child).findViewById<View>(R.id.cvChild).performClick()
        // Requiring tvCorona ensures the dialog that is showing is the absence dialog and not some
        // other one.
        waitUntil("absence dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.tvCorona) != null }
        return ShadowDialog.getLatestDialog()
    }

    private fun AbsentActivity.success(): AbsentSuccessActivity {
        // Peeking waits without consuming the intent. The next line then takes it off the queue,
        // so later checks start with an empty queue.
        waitUntil("success screen") { shadowOf(this).peekNextStartedActivity() != null }
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(AbsentSuccessActivity::class.java.name, intent.component!!.className)
        return screens.open(AbsentSuccessActivity::class.java, intent)
    }

    private fun Dialog.marked() =
        reasons.filter { findViewById<TextView>(it).compoundDrawables[0].isFrom(context, R.drawable.svg_ic_check_button_green) }

    @Test fun absenceWithAChosenReasonReachesRowSuccessScreenAndHistory() {
        val absent = absent()
        val dialog = absent.openDialog("햇님반 최하은")
        assertEquals("햇님반 최하은", dialog.findViewById<TextView>(R.id.tvChildInfo).text.toString())
        dialog.tap(R.id.tvInfection, R.id.tvSubmit)
        val success = absent.success()
        assertEquals("결석", absent.state("햇님반 최하은"))
        assertEquals(listOf("햇님반", "최하은 어린이"), success.viewDataBinding.run { listOf(tvChildInfo.text.toString(), tvChildNm.text.toString()) })
        val record = serverHistoryToday().last { it.name == "최하은" }
        // An absence is stored with attendtype 3, and tvInfection yields reason code 3 together
        // with its label.
        assertEquals(listOf("3", "3", "감염병"), listOf(record.attendtype, record.resncode, record.resncode_nm))
        assertTrue(sentAttendRequests().last().contains("msg_to_parent_yn=Y"))
        // The success screen is still open after 1100 ms but finishing by 2000 ms, so it closes
        // itself somewhere in between.
        advance(1100)
        assertFalse(success.isFinishing)
        advance(900)
        assertTrue(success.isFinishing)
    }

    @Test fun reasonDefaultsToAccidentAndOnlyTheLastTappedIsMarked() {
        val absent = absent()
        // Submitting without tapping a reason records code 1, the dialog's default.
        absent.openDialog("햇님반 박지우").tap(R.id.tvSubmit)
        val success = absent.success()
        success.viewDataBinding.root.performClick()
        assertTrue(success.isFinishing)
        val dialog = absent.openDialog("달님반 윤시우")
        assertEquals(listOf(R.id.tvAccident), dialog.marked())
        // Taps every reason in reverse order and then tvChildBirth again, checking after each tap
        // that exactly that one is marked. The last choice therefore sends code 2.
        for (reason in reasons.reversed() + R.id.tvChildBirth) {
            dialog.tap(reason)
            assertEquals(listOf(reason), dialog.marked())
        }
        dialog.tap(R.id.tvSubmit)
        absent.success()
        val history = serverHistoryToday()
        assertEquals(listOf("1", "사고"), history.last { it.name == "박지우" }.run { listOf(resncode, resncode_nm) })
        assertEquals(listOf("2", "출산"), history.last { it.name == "윤시우" }.run { listOf(resncode, resncode_nm) })
    }

    @Test fun classTapWhileTheClassListIsReplacedIsDropped() {
        val strip = absent().viewDataBinding.rvType
        assertEquals(listOf<Throwable>(), strip.errorsOfTapDuringUpdate("햇님반", (strip.adapter as AbsentTypeAdapter)::setItem))
    }

    @Test fun cancelSendsNothing() {
        val absent = absent()
        val dialog = absent.openDialog("햇님반 최하은")
        dialog.tap(R.id.tvCorona, R.id.tvCancel)
        assertFalse(dialog.isShowing)
        assertNull(shadowOf(absent).nextStartedActivity)
        assertEquals(listOf<String>(), sentAttendRequests())
        // An empty attendance state on the server confirms that cancel recorded nothing.
        assertEquals("", serverChildren().first { it.name == "최하은" }.user_attnd_state_nm)
    }

    @Test fun classChoiceAndRefreshReloadTheChildren() {
        val absent = absent()
        absent.viewDataBinding.rvType.rowWith("달님반").findViewById<View>(R.id.typeNm).performClick()
        waitUntil("class C02") { absent.viewDataBinding.rvChild.adapter!!.itemCount == 3 }
        assertEquals("", absent.state("달님반 윤시우"))
        var sent = false
        // Marks a child absent directly through SenderManager, bypassing the screen, so only the
        // refresh below can make the row show it.
        SenderManager.regUserAttend(RegUserAttendRequest(class_user_id = "U0203", class_id = "C02", attend_time = "0900",
            attend_type = "3", msg_to_parent_yn = "Y", resncode = "5"), Consumer { sent = true }, Consumer { throw it })
        waitUntil("absence elsewhere") { sent }
        absent.viewDataBinding.ivRefresh.performClick()
        waitUntil("refresh") { absent.state("달님반 윤시우") == "결석" }
    }
}
