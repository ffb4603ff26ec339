package com.selvimex.android.icit

import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.selvimex.android.icit.adapter.TypeAdapter
import com.selvimex.android.icit.model.AttendanceHisListRequest
import com.selvimex.android.icit.model.HisList
import com.selvimex.android.icit.model.RegUserAttendRequest
import com.selvimex.android.icit.util.UserInfo
import com.selvimex.android.icit.util.http.SenderManager
import com.selvimex.android.icit.view.ManualActivity
import com.selvimex.android.icit.view.ManualSuccessActivity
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
import org.robolectric.shadows.ShadowLog
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Compares ConstantState, which drawables loaded from the same resource share, to tell which
 * resource a view got. A null receiver gives false.
 */
fun Drawable?.isFrom(context: Context, id: Int) = this?.constantState == context.getDrawable(id)!!.constantState

/** Taps each view of the dialog, waiting out singleClicks' 500 ms lock after each. */
fun Dialog.tap(vararg ids: Int) = ids.forEach { findViewById<View>(it).performClick(); advance(500) }

/**
 * ok picks the positive button; false presses the negative one.
 */
fun confirm(message: String, ok: Boolean = true) =
    alertShowing(message).press(if (ok) BUTTON_POSITIVE else BUTTON_NEGATIVE)

/**
 * Relies on the app logging each request under the "SenderManager" tag and keeps only the entries
 * that print a RegUserAttendRequest.
 */
fun sentAttendRequests() = ShadowLog.getLogsForTag("SenderManager").map { it.msg }.filter { "RegUserAttendRequest(" in it }

fun serverHistoryToday(): List<HisList> {
    var list: List<HisList>? = null
    SenderManager.attendanceHisList(AttendanceHisListRequest(attend_dt = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), class_id = ""),
        Consumer { list = it.data }, Consumer { throw it })
    waitUntil("history") { list != null }
    return list!!
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp")
class ManualCheckTest {
    @get:Rule val stub = StubServerRule()
    @get:Rule val screens = ListScreens()

    private fun manual(): ManualActivity {
        signIn()
        return screens.open(ManualActivity::class.java).also {
            waitUntil("lists") { it.childAdapter.itemCount == 7 && it.viewDataBinding.rvType.adapter!!.itemCount == 3 }
        }
    }

    private fun ManualActivity.chooseClass(name: String, size: Int) {
        viewDataBinding.rvType.rowWith(name).findViewById<View>(R.id.typeNm).performClick()
        // Done once the child list has the named class's size, e.g. 4 for 햇님반 or 3 for 달님반.
        waitUntil("class $name") { childAdapter.itemCount == size }
    }

    private fun ManualActivity.openDialog(child: String): Dialog {
        viewDataBinding.rvChild.rowWith(child).findViewById<View>(R.id.cvChild).performClick()
        // Waits for the newest dialog to be showing and to contain tvSubmit, so an older or
        // still-opening dialog is not returned.
        waitUntil("child dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.tvSubmit) != null }
        return ShadowDialog.getLatestDialog()
    }

    /**
     * first throws if the name is not in the list.
     */
    private fun ManualActivity.state(name: String) = childAdapter.getItem().first { it.name == name }.user_attnd_state_nm

    private fun ManualActivity.counts() = listOf(viewDataBinding.tvAttendCheck.text.toString(), viewDataBinding.tvGoHomeCheck.text.toString())

    private fun ManualActivity.success(): ManualSuccessActivity {
        // peek leaves the intent queued while waiting; the next line takes it.
        waitUntil("success screen") { shadowOf(this).peekNextStartedActivity() != null }
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(ManualSuccessActivity::class.java.name, intent.component!!.className)
        return screens.open(ManualSuccessActivity::class.java, intent)
    }

    private fun ManualSuccessActivity.shown() = viewDataBinding.run {
        listOf(tvChildInfo.text, tvChildNm.text, tvTime.text, tvChildState.text).map { it.toString() }
    }

    @Test fun oneChildChecksInThroughTheDialog() {
        val manual = manual()
        assertEquals(listOf("등원 미체크 04명", "하원 미체크 01명"), manual.counts())
        val dialog = manual.openDialog("햇님반 박지우")
        val time = dialog.findViewById<TextView>(R.id.tvTime).text.toString()
        assertEquals("햇님반 박지우", dialog.findViewById<TextView>(R.id.tvChildInfo).text.toString())
        dialog.tap(R.id.tvSubmit)
        confirm("햇님반 박지우 어린이를 등원 처리 하시겠습니까?")
        val success = manual.success()
        assertEquals("등원", manual.state("박지우"))
        assertEquals(listOf("등원 미체크 03명", "하원 미체크 02명"), manual.counts())
        assertEquals(listOf("햇님반", "박지우 어린이", time.replace('\n', ' '), "등원 하였습니다."), success.shown())
        // last, since the history comes sorted by attend_time.
        val record = serverHistoryToday().last { it.name == "박지우" }
        assertEquals(listOf("4", "3"), listOf(record.attendtype, record.resncode))
        advance(1100)
        assertFalse(success.isFinishing)
        advance(900)
        assertTrue(success.isFinishing)
    }

    @Test fun dialogChoicesReachServerSuccessScreenAndClassCounts() {
        val manual = manual()
        manual.chooseClass("햇님반", 4)
        var dialog = manual.openDialog("햇님반 이서준")
        dialog.tap(R.id.clGoHome, R.id.tvNoRfid)
        assertTrue(dialog.findViewById<View>(R.id.tvSubmit).background.isFrom(manual, R.drawable.state_go_home))
        assertTrue(dialog.findViewById<TextView>(R.id.tvNoRfid).compoundDrawables[1].isFrom(manual, R.drawable.svg_ic_check_button_green))
        dialog.tap(R.id.tvNoti, R.id.tvTime)
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        assertTrue(shadowOf(picker).getIs24HourView())
        picker.updateTime(14, 30)
        picker.getButton(BUTTON_POSITIVE).performClick()
        // The 24-hour pick 14:30 is shown as 오후 and a two-digit 12-hour time on its own line.
        assertEquals("오후\n02:30", dialog.findViewById<TextView>(R.id.tvTime).text.toString())
        dialog.tap(R.id.tvSubmit)
        confirm("햇님반 이서준 어린이를 하원 처리 하시겠습니까?")
        var success = manual.success()
        assertEquals(listOf("햇님반", "이서준 어린이", "오후 02:30", "하원 하였습니다."), success.shown())
        assertEquals("등하원", manual.state("이서준"))
        // Counts are for the chosen class only: 햇님반's single child who had arrived but not left is
        // now gone.
        assertEquals(listOf("등원 미체크 03명", "하원 미체크 00명"), manual.counts())
        assertTrue(sentAttendRequests().last().contains("msg_to_parent_yn=Y"))
        success.viewDataBinding.root.performClick()
        assertTrue(success.isFinishing)

        dialog = manual.openDialog("햇님반 김하늘 선생님")
        dialog.tap(R.id.clGoHome, R.id.clAttend, R.id.tvNoCheck)
        assertTrue(dialog.findViewById<View>(R.id.tvSubmit).background.isFrom(manual, R.drawable.state_attend))
        assertTrue(dialog.findViewById<TextView>(R.id.tvNoCheck).compoundDrawables[1].isFrom(manual, R.drawable.svg_ic_check_button_red))
        dialog.tap(R.id.tvNoti, R.id.tvNoti, R.id.tvSubmit)
        confirm("햇님반 김하늘 선생님을 등원 처리 하시겠습니까?")
        success = manual.success()
        // Indexes 1 and 3 are the name and the result line.
        assertEquals(listOf("김하늘 선생님", "등원 하였습니다."), success.shown().filterIndexed { i, _ -> i == 1 || i == 3 })
        assertTrue(sentAttendRequests().last().contains("msg_to_parent_yn=N"))
        val history = serverHistoryToday()
        assertEquals(listOf("5", "4", "1430"), history.last { it.name == "이서준" }.run { listOf(attendtype, resncode, attendtime) })
        assertEquals(listOf("4", "1"), history.last { it.name == "김하늘 선생님" }.run { listOf(attendtype, resncode) })
    }

    /**
     * For each child, a reason is tapped first and the mode second. Both times the server receives
     * resncode "3", the card-not-brought reason the dialog shows after the mode changes.
     */
    @Test fun switchingModeAfterAReasonSendsTheNoCardReasonItShows() {
        val manual = manual()
        for ((child, taps, type) in listOf(Triple("최하은", intArrayOf(R.id.tvNoCheck, R.id.clAttend), "4"),
                Triple("이서준", intArrayOf(R.id.tvNoRfid, R.id.clGoHome), "5"))) {
            val dialog = manual.openDialog("햇님반 $child")
            dialog.tap(*taps)
            dialog.tap(R.id.tvSubmit)
            confirm("햇님반 $child 어린이를 ${if (type == "4") "등원" else "하원"} 처리 하시겠습니까?")
            manual.success()
            assertEquals(listOf(type, "3"), serverHistoryToday().last { it.name == child }.run { listOf(attendtype, resncode) })
        }
    }

    @Test fun onlyTheLastChosenClassStaysHighlightedAfterTheStripScrolls() {
        val manual = manual()
        val strip = manual.viewDataBinding.rvType
        // Expects the highlight colour time_gray on the 반03 row alone.
        assertEquals(listOf("반03"), strip.highlightedAfterScrolling(manual.getColor(R.color.time_gray), (strip.adapter as TypeAdapter)::setItem))
    }

    @Test fun cancellingTheDialogOrTheConfirmationSendsNothing() {
        val manual = manual()
        val dialog = manual.openDialog("햇님반 최하은")
        dialog.tap(R.id.tvCancel)
        assertFalse(dialog.isShowing)
        manual.openDialog("햇님반 최하은").tap(R.id.tvSubmit)
        confirm("햇님반 최하은 어린이를 등원 처리 하시겠습니까?", ok = false)
        // Gives any work posted after the refusal 500 ms of looper time to run before checking.
        advance(500)
        assertNull(shadowOf(manual).nextStartedActivity)
        assertEquals(listOf<String>(), sentAttendRequests())
        assertEquals("", serverChildren().first { it.name == "최하은" }.user_attnd_state_nm)
    }

    @Test fun refusedOrFailedCheckInShowsAMessageAndLeavesTheRow() {
        val manual = manual()
        UserInfo.loginData = UserInfo.loginData!!.copy(user_id = "T9999")
        manual.openDialog("햇님반 최하은").tap(R.id.tvSubmit)
        confirm("햇님반 최하은 어린이를 등원 처리 하시겠습니까?")
        alertShowing("로그인 정보가 올바르지 않습니다. 다시 로그인해 주세요.")
        stub.server.stop()
        manual.openDialog("햇님반 최하은").tap(R.id.tvSubmit)
        confirm("햇님반 최하은 어린이를 등원 처리 하시겠습니까?")
        alertShowing(manual.getString(R.string.network_error_message))
        assertNull(shadowOf(manual).nextStartedActivity)
        assertEquals("", manual.state("최하은"))
    }

    @Test fun refreshAndBulkButtonsChangeEveryListedChild() {
        val manual = manual()
        manual.chooseClass("달님반", 3)
        var sent = false
        SenderManager.regUserAttend(RegUserAttendRequest(class_user_id = "U0203", class_id = "C02", attend_time = "0900",
            attend_type = "4", msg_to_parent_yn = "N", resncode = "3"), Consumer { sent = true }, Consumer { throw it })
        waitUntil("check-in elsewhere") { sent }
        manual.viewDataBinding.ivRefresh.performClick()
        waitUntil("refresh") { manual.state("윤시우") == "등원" }
        assertEquals(listOf("등원 미체크 00명", "하원 미체크 01명"), manual.counts())
        manual.viewDataBinding.tvAllGoHome.performClick()
        confirm("미체크한 어린이의 하원 처리를 일괄로 하시겠습니까?")
        waitUntil("bulk departure") { manual.state("윤시우") == "등하원" }
        assertEquals(listOf("등원 미체크 00명", "하원 미체크 00명"), manual.counts())
        manual.chooseClass("햇님반", 4)
        manual.viewDataBinding.tvAllAttend.performClick()
        confirm("미체크한 어린이의 등원 처리를 일괄로 하시겠습니까?")
        waitUntil("bulk arrival") { manual.childAdapter.getItem().all { it.user_attnd_state_nm == "등원" } }
        assertEquals(listOf("등원 미체크 00명", "하원 미체크 04명"), manual.counts())
        assertEquals(mapOf("김하늘 선생님" to "등원", "이서준" to "등원", "박지우" to "등원", "최하은" to "등원",
            "정도윤" to "등하원", "강서아" to "결석", "윤시우" to "등하원"), serverChildren().associate { it.name to it.user_attnd_state_nm })
    }
}
