/*
 * Checks LogActivity, the attendance history screen, against the stub server. It covers the rows
 * for the shown day and class, stepping the date with the arrows, the class strip's highlight, and
 * refreshing. history signs in, opens the screen and waits for 3 class tabs and at least one row.
 * rows turns each laid-out row into one string of name, reason, type and time joined by '/', plus
 * the name of the type text's colour. Dates are compared with day(), which is today shifted by
 * offset and formatted yyyy.MM.dd like the screen's date label.
 */
package com.selvimex.android.icit

import android.app.ProgressDialog
import android.view.View
import android.widget.TextView
import com.selvimex.android.icit.adapter.LogTypeAdapter
import com.selvimex.android.icit.model.RegUserAttendRequest
import com.selvimex.android.icit.util.http.SenderManager
import com.selvimex.android.icit.view.LogActivity
import io.reactivex.functions.Consumer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp")
class HistoryTest {
    @get:Rule val stub = StubServerRule()
    @get:Rule val screens = ListScreens()

    private fun day(offset: Long = 0) = LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("yyyy.MM.dd"))

    private fun history(): LogActivity {
        signIn()
        return screens.open(LogActivity::class.java).also {
            waitUntil("lists") { it.viewDataBinding.rvType.adapter!!.itemCount == 3 && it.viewDataBinding.rvChild.adapter!!.itemCount > 0 }
        }
    }

    /** Each row as name/reason/type/time, and the type's colour name. */
    private fun LogActivity.rows(): List<String> {
        // A colour missing from this map adds "null" to the row string, so the assertion shows
        // which row had an unexpected colour.
        val colours = mapOf(getColor(R.color.attend) to "attend", getColor(R.color.go_home) to "go_home", getColor(R.color.main_gray) to "main_gray")
        val list = viewDataBinding.rvChild
        // Lets a frame run so that childCount matches the current adapter data.
        advance(20)
        // Reads only rows that are laid out, so rows below the visible area are not included.
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            row.texts().joinToString("/") + " " + colours[row.findViewById<TextView>(R.id.tvType).currentTextColor]
        }
    }

    private fun LogActivity.empty() = viewDataBinding.tvNotItem.visibility == View.VISIBLE && viewDataBinding.rvChild.visibility == View.GONE

    @Test fun todaysRecordsWithTimesAndColoursClassSwitchKeepsDayDayBeforeIsEmpty() {
        val log = history()
        assertEquals(day(), log.viewDataBinding.tvTime.text.toString())
        // An empty reason leaves an empty segment, as in "정도윤//등원/08:40".
        assertEquals(listOf("정도윤//등원/08:40 attend", "이서준//등원/08:50 attend", "강서아/감염병/결석/09:00 main_gray",
            "정도윤/미체크/수동 하원/12:30 go_home"), log.rows())

        log.viewDataBinding.rvType.rowWith("달님반").findViewById<View>(R.id.typeNm).performClick()
        // Selecting the class narrows today's records to 3 and keeps the same date.
        waitUntil("class") { log.viewDataBinding.rvChild.adapter!!.itemCount == 3 }
        assertEquals(listOf("정도윤", "강서아", "정도윤"), log.viewDataBinding.rvChild.rowTexts(R.id.tvChildNm))
        assertEquals(day(), log.viewDataBinding.tvTime.text.toString())

        // One step back changes the label at once, while the list follows once the reply arrives.
        log.viewDataBinding.ivLeft.performClick()
        assertEquals(day(-1), log.viewDataBinding.tvTime.text.toString())
        waitUntil("no records") { log.empty() }
    }

    @Test fun daysStepBothWaysAcrossMonthsAndYearsAndTheListFollows() {
        val log = history()
        with(log.viewDataBinding) {
            ivLeft.performClick()
            ivLeft.performClick()
            // Two days back has no records; one step forward gives yesterday's three rows.
            waitUntil("empty day") { log.empty() }
            ivRight.performClick()
            assertEquals(day(-1), tvTime.text.toString())
            waitUntil("yesterday") { tvNotItem.visibility == View.GONE && rvChild.visibility == View.VISIBLE }
            assertEquals(listOf("이서준//등원/08:45 attend", "박지우/카드 미지참/수동 등원/09:10 attend", "이서준//하원/16:10 go_home"), log.rows())

            val newYear = LocalDate.now().withDayOfYear(1).plusYears(1)
            // The screen is on yesterday, so the days until next 1 January plus one clicks land
            // exactly on that date, crossing the year boundary; one step back must then give 31
            // December.
            repeat(ChronoUnit.DAYS.between(LocalDate.now(), newYear).toInt() + 1) { ivRight.performClick() }
            assertEquals("${newYear.year}.01.01", tvTime.text.toString())
            ivLeft.performClick()
            // Waits until no progress dialog is showing, so every reply for these steps has
            // arrived before the label is read.
            waitUntil("last replies") { ShadowDialog.getShownDialogs().none { it is ProgressDialog && it.isShowing } }
            assertEquals("${newYear.year - 1}.12.31", tvTime.text.toString())
        }
    }

    @Test fun onlyTheLastChosenClassStaysHighlightedAfterTheStripScrolls() {
        val history = history()
        val strip = history.viewDataBinding.rvType
        assertEquals(listOf("반03"), strip.highlightedAfterScrolling(history.getColor(R.color.time_gray), (strip.adapter as LogTypeAdapter)::setItem))
    }

    @Test fun refreshShowsNewRecordsAndAFailedRequestKeepsTheList() {
        val log = history()
        var code = ""
        // Adds a manual 07:05 record for another child directly through SenderManager; the open
        // list still shows 4 rows until refresh is tapped.
        SenderManager.regUserAttend(RegUserAttendRequest(class_user_id = "U0103", class_id = "C01", attend_time = "0705",
            attend_type = "4", msg_to_parent_yn = "N", resncode = "4"), Consumer { code = it.result_code!! }, Consumer { throw it })
        waitUntil("manual check-in") { code == "000" }
        assertEquals(4, log.viewDataBinding.rvChild.adapter!!.itemCount)
        log.viewDataBinding.ivRefresh.performClick()
        waitUntil("refresh") { log.viewDataBinding.rvChild.adapter!!.itemCount == 5 }
        // After the refresh, the new 07:05 record is the first row.
        assertEquals("최하은/카드 미인식/수동 등원/07:05 attend", log.rows().first())

        // With the server stopped, refresh shows the network error alert and the 5 rows stay.
        stub.server.stop()
        advance(600)
        log.viewDataBinding.ivRefresh.performClick()
        alertShowing(log.getString(R.string.network_error_message))
        assertEquals(5, log.rows().size)
    }
}
