/*
 * Exercises LearningActivity, the field-trip screen, on a fixed tablet-sized screen against the
 * stub server. Tapping a child card asks whether to exclude that child. The start and end buttons
 * confirm with the number excluded, then check everyone else in or out. trip signs in, opens the
 * screen through ListScreens so it is destroyed after the test, and waits until 7 children and 3
 * class tabs are listed. Results are read both from each card's background drawable and from the
 * server through states, which flattens each child to "state/except flag".
 */
package com.selvimex.android.icit

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.selvimex.android.icit.adapter.LearningTypeAdapter
import com.selvimex.android.icit.model.RegUserAttendRfidRequest
import com.selvimex.android.icit.model.RegUserExceptRequest
import com.selvimex.android.icit.util.http.SenderManager
import com.selvimex.android.icit.view.LearningActivity
import io.reactivex.functions.Consumer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp")
class FieldTripTest {
    @get:Rule val stub = StubServerRule()
    @get:Rule val screens = ListScreens()

    private fun trip(): LearningActivity {
        signIn()
        return screens.open(LearningActivity::class.java).also {
            // Both adapters must be filled before any card is tapped; 7 and 3 are the child and
            // tab counts the stub server returns.
            waitUntil("lists") { it.viewDataBinding.rvChild.adapter!!.itemCount == 7 && it.viewDataBinding.rvType.adapter!!.itemCount == 3 }
        }
    }

    private fun LearningActivity.card(child: String) = viewDataBinding.rvChild.rowWith(child).findViewById<View>(R.id.cvChild)

    /**
     * Gives the drawable resource the card background was made from; in these tests
     * child_background marks an excluded or absent child and child_background_b an included one.
     */
    private fun LearningActivity.look(child: String) = shadowOf(card(child).background).createdFromResId

    /**
     * Keys by name, so two children with the same name would collapse into one entry.
     */
    private fun states() = serverChildren().associate { it.name to it.user_attnd_state_nm + "/" + it.except_yn }

    @Test fun tripStartChecksInAllButTheExcludedAndTheAbsent() {
        val trip = trip()
        assertEquals(R.drawable.child_background, trip.look("달님반 강서아"))
        trip.card("햇님반 박지우").performClick()
        alertShowing("박지우 어린이").press(BUTTON_POSITIVE)
        waitUntil("excluded row") { trip.look("햇님반 박지우") == R.drawable.child_background }

        trip.viewDataBinding.tvAllAttend.performClick()
        // The count of 2 covers the excluded child and the absent one.
        alertShowing("어린이들의 현장학습 시작을 처리 하시겠습니까?\n제외된 인원 2명").press(BUTTON_POSITIVE)
        waitUntil("reload") { "등원" in trip.viewDataBinding.rvChild.rowWith("햇님반 최하은").texts() && trip.look("햇님반 박지우") == R.drawable.child_background }
        // Only the excluded child keeps an empty state with flag Y; the absent child stays absent,
        // and the child already checked in and out keeps that state.
        assertEquals(mapOf("김하늘 선생님" to "등원/N", "이서준" to "등원/N", "박지우" to "/Y", "최하은" to "등원/N",
            "정도윤" to "등하원/N", "강서아" to "결석/N", "윤시우" to "등원/N"), states())
    }

    @Test fun excludedChildReturnsAtOnceAbsentChildCannotBeExcludedCancelSendsNothing() {
        val trip = trip()
        trip.card("달님반 강서아").performClick()
        alertShowing("인정결석을 한 어린이여서 현장학습에서 제외 할 수 없습니다.").press(BUTTON_POSITIVE)

        trip.card("달님반 윤시우").performClick()
        // The negative button cancels, and 600 ms later the server still has no exclusion and the
        // card still looks included.
        alertShowing("윤시우 어린이").press(BUTTON_NEGATIVE)
        advance(600)
        assertEquals("/N", states()["윤시우"])
        assertEquals(R.drawable.child_background_b, trip.look("달님반 윤시우"))

        trip.card("달님반 윤시우").performClick()
        alertShowing("윤시우 어린이").press(BUTTON_POSITIVE)
        waitUntil("excluded") { trip.look("달님반 윤시우") == R.drawable.child_background }
        advance(600)
        // Counts the alert dialogs shown so far, because tapping an excluded child must include it
        // again without opening a new dialog.
        val alerts = { ShadowDialog.getShownDialogs().count { it is AlertDialog } }
        val shown = alerts()
        trip.card("달님반 윤시우").performClick()
        waitUntil("included again") { trip.look("달님반 윤시우") == R.drawable.child_background_b }
        assertEquals(shown, alerts())
        assertEquals(mapOf("강서아" to "결석/N", "윤시우" to "/N"), states().filterKeys { it == "강서아" || it == "윤시우" })
    }

    @Test fun onlyTheLastChosenClassStaysHighlightedAfterTheStripScrolls() {
        val trip = trip()
        val strip = trip.viewDataBinding.rvType
        assertEquals(listOf("반03"), strip.highlightedAfterScrolling(trip.getColor(R.color.time_gray), (strip.adapter as LearningTypeAdapter)::setItem))
    }

    @Test fun tripEndInChosenClassChecksOutAllButTheExcluded() {
        signIn()
        var done = 0
        // Setup checks one child in by card and marks the same child excluded, both directly
        // through SenderManager, then waits for both replies.
        SenderManager.regUserAttendRfid(RegUserAttendRfidRequest(rfid_no = "1000000102", attend_type = "1"), Consumer { done++ }, Consumer { throw it })
        SenderManager.regUserAttendExcept(RegUserExceptRequest(class_user_id = "U0102", class_id = "C01", attend_time = "0900", except_yn = "Y"),
            Consumer { done++ }, Consumer { throw it })
        waitUntil("setup") { done == 2 }
        val trip = screens.open(LearningActivity::class.java)
        // Choosing the class tab narrows the list to that class's 4 members.
        trip.viewDataBinding.rvType.rowWith("햇님반").findViewById<View>(R.id.typeNm).performClick()
        waitUntil("class list") { trip.viewDataBinding.rvChild.adapter!!.itemCount == 4 }
        advance(600)

        trip.viewDataBinding.tvAllGoHome.performClick()
        alertShowing("어린이들의 현장학습 종료를 처리 하시겠습니까?\n제외된 인원 1명").press(BUTTON_POSITIVE)
        waitUntil("reload") { "등하원" in serverChildren("C01").map { it.user_attnd_state_nm } }
        // Only the included child who was checked in moves to the combined state; the excluded
        // child stays checked in, and those never checked in stay empty.
        assertEquals(listOf("김하늘 선생님/", "이서준/등하원", "박지우/등원", "최하은/"), serverChildren("C01").map { it.name + "/" + it.user_attnd_state_nm })
        // Each poll runs a 20 ms frame until the reloaded list has laid out all 4 rows.
        waitUntil("reloaded class") { advance(20); trip.viewDataBinding.rvChild.adapter!!.itemCount == 4 && trip.viewDataBinding.rvChild.childCount == 4 }
    }
}
