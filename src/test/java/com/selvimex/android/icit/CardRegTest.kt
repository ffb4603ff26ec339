/*
 * Robolectric tests of card registration. CardRegActivity lists each child's card number; tapping
 * an unregistered child opens CardRegAlertActivity, and tapping a registered one asks whether to
 * delete the card. A card reader is imitated with key events, and results are checked on the rows,
 * in the rfid_no kept by StubServerRule's server, and through a scan on MainActivity.
 */
package com.selvimex.android.icit

import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.selvimex.android.icit.adapter.CardRegTypeAdapter
import com.selvimex.android.icit.model.RfidUpdateRequest
import com.selvimex.android.icit.util.http.SenderManager
import com.selvimex.android.icit.view.CardRegActivity
import com.selvimex.android.icit.view.CardRegAlertActivity
import com.selvimex.android.icit.view.MainActivity
import io.reactivex.functions.Consumer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp")
class CardRegTest {
    @get:Rule val stub = StubServerRule()
    @get:Rule val screens = ListScreens()

    private fun cards(): CardRegActivity {
        signIn()
        return screens.open(CardRegActivity::class.java).also {
            // The server data gives seven children and three classes, and later steps rely on
            // those rows being present.
            waitUntil("lists") { it.viewDataBinding.rvChild.adapter!!.itemCount == 7 && it.viewDataBinding.rvType.adapter!!.itemCount == 3 }
        }
    }

    private fun CardRegActivity.card(child: String) = viewDataBinding.rvChild.rowWith(child).findViewById<TextView>(R.id.tvChildCard).text.toString()

    private fun CardRegActivity.tap(child: String) {
        viewDataBinding.rvChild.rowWith(child).findViewById<View>(R.id.cvChild).performClick()
        advance(600)
    }

    /** The reader types the card's digits, then Enter. */
    private fun android.app.Activity.read(digits: String) =
        (digits.map { KeyEvent.KEYCODE_0 + (it - '0') } + KeyEvent.KEYCODE_ENTER).forEach {
            // Each key is sent as a down event, then an up event. Digits map by offset from
            // KEYCODE_0, so '4' minus '0' gives 4 and thus KEYCODE_4, and Enter ends the number.
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, it))
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, it))
        }

    private fun CardRegActivity.alertFor(child: String): CardRegAlertActivity {
        tap(child)
        // Consumes the started-activity intent. Tapping a child who already has a card opens a
        // dialog instead, so this helper only fits unregistered children.
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(CardRegAlertActivity::class.java.name, intent.component!!.className)
        return screens.open(CardRegAlertActivity::class.java, intent)
    }

    @Test fun registeredCardIsTheChildsAndAScanOnMainNamesTheChild() {
        val cards = cards()
        assertEquals("카드번호 - 미등록", cards.card("햇님반 최하은"))
        val alert = cards.alertFor("햇님반 최하은")
        with(alert.viewDataBinding) {
            assertEquals(listOf("햇님반 최하은", "최영수", "010-2345-0103"), listOf(tvChildInfo, tvParent, tvParentPhone).map { it.text.toString() })
            alert.read("4000000103")
            assertEquals("4000000103", tvCard.text.toString())
            tvSubmit.performClick()
        }
        waitUntil("registered") { alert.isFinishing }
        assertEquals("카드번호 - 4000000103", cards.card("햇님반 최하은"))
        // The server keeps the digits that were read as the child's rfid_no in class C01.
        assertEquals("4000000103", serverChildren("C01").first { it.name == "최하은" }.rfid_no)

        val main = screens.open(MainActivity::class.java)
        main.read("4000000103")
        // Reading the same card on the main screen must announce this child, which proves the card
        // now resolves to them.
        waitUntil("scan") { main.viewDataBinding.tvAttendText.text.toString() == "최하은 어린이 등원 하였습니다." }
    }

    @Test fun submitNeedsAFreeCardTeacherShowsNoParentCancelCloses() {
        val cards = cards()
        val alert = cards.alertFor("달님반 윤시우")
        alert.viewDataBinding.tvSubmit.performClick()
        // Submitting before any card is read raises an alert and leaves the registration screen
        // open.
        alertShowing("카드리더기에 카드를 읽혀 주세요.").press(BUTTON_POSITIVE)
        assertFalse(alert.isFinishing)

        advance(600)
        alert.read("1000000101")
        alert.viewDataBinding.tvSubmit.performClick()
        // 1000000101 already belongs to another child in the server data, so registration is
        // refused and the row stays unregistered.
        alertShowing("이미 이서준에게 등록된 카드입니다.").press(BUTTON_POSITIVE)
        assertFalse(alert.isFinishing)
        assertEquals("카드번호 - 미등록", cards.card("달님반 윤시우"))

        advance(600)
        alert.viewDataBinding.tvCancel.performClick()
        assertTrue(alert.isFinishing)
        // Cancel closes the screen without storing any card on the server.
        assertEquals("", serverChildren("C02").first { it.name == "윤시우" }.rfid_no)

        val teacher = serverChildren("C01").first { it.name == "김하늘 선생님" }
        // Opens the screen directly from an intent with position and user extras. The teacher's
        // copy has no card, and the parent field shows a dash.
        val teacherAlert = screens.open(CardRegAlertActivity::class.java,
            Intent().putExtra("position", 0).putExtra("user", teacher.copy(rfid_no = "")))
        assertEquals("-", teacherAlert.viewDataBinding.tvParent.text.toString())
    }

    @Test fun classTapWhileTheClassListIsReplacedIsDropped() {
        val strip = cards().viewDataBinding.rvType
        assertEquals(listOf<Throwable>(), strip.errorsOfTapDuringUpdate("햇님반", (strip.adapter as CardRegTypeAdapter)::setItem))
    }

    @Test fun cardRemovalInChosenClassClearsItAndRefreshShowsServerState() {
        val cards = cards()
        cards.viewDataBinding.rvType.rowWith("달님반").findViewById<View>(R.id.typeNm).performClick()
        waitUntil("class list") { cards.viewDataBinding.rvChild.adapter!!.itemCount == 3 }
        advance(600)
        assertEquals(listOf("달님반 정도윤", "달님반 강서아", "달님반 윤시우"), cards.viewDataBinding.rvChild.rowTexts(R.id.tvChildName))

        cards.tap("달님반 강서아")
        // Confirming the delete dialog removes the card: the first C02 child keeps 1000000201 and
        // the second is emptied.
        alertShowing("이미 사용중인 카드가 있습니다. 삭제하시겠습니까?").press(BUTTON_POSITIVE)
        waitUntil("removed") { cards.card("달님반 강서아") == "카드번호 - 미등록" }
        assertEquals(listOf("1000000201", ""), serverChildren("C02").take(2).map { it.rfid_no })

        var code = ""
        // Registers a card for a third C02 member outside the screen. Result code 000 is what the
        // wait treats as success.
        SenderManager.rfidNoReg(RfidUpdateRequest(class_id = "C02", class_user_id = "U0203", rfid_no = "4000000203"),
            Consumer { code = it.result_code!! }, Consumer { throw it })
        waitUntil("registered elsewhere") { code == "000" }
        cards.viewDataBinding.ivRefresh.performClick()
        waitUntil("refresh") { cards.card("달님반 윤시우") == "카드번호 - 4000000203" }
        // After the refresh, all three rows reflect the server, including the card registered
        // outside the screen.
        assertEquals(listOf("카드번호 - 1000000201", "카드번호 - 미등록", "카드번호 - 4000000203"), cards.viewDataBinding.rvChild.rowTexts(R.id.tvChildCard))
    }
}
