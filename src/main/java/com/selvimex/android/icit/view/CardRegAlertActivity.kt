/*
 * Shows a child's class, name and guardian details for card registration and captures a card
 * number typed by a keyboard-style card reader. dispatchKeyEvent gathers digit keys into rfid and,
 * on a terminator key, copies the number into userData.rfid_no and tvCard. The submit click sends
 * that number with the child's class and user ids to rfidNoReg. On a response it posts the
 * position and returned data over RxBus to CardRegActivity and closes.
 */
package com.selvimex.android.icit.view

import android.os.Build
import android.view.KeyEvent
import androidx.activity.viewModels
import com.selvimex.android.icit.R
import com.selvimex.android.icit.base.BaseActivity
import com.selvimex.android.icit.base.BaseViewModel
import com.selvimex.android.icit.databinding.ActivityCardRegAlertBinding
import com.selvimex.android.icit.enum_.RxBusTypeEnum
import com.selvimex.android.icit.ext.apiService
import com.selvimex.android.icit.ext.normalDialog
import com.selvimex.android.icit.ext.singleClicks
import com.selvimex.android.icit.model.ClassUserList
import com.selvimex.android.icit.model.RfidNoUpdateResponse
import com.selvimex.android.icit.model.RfidUpdateRequest
import com.selvimex.android.icit.model.RxBusData
import com.selvimex.android.icit.util.RxBus

/**
 * 카드등록 알람
 */
class CardRegAlertActivity : BaseActivity<ActivityCardRegAlertBinding, BaseViewModel>() {
    override val viewModel: BaseViewModel by viewModels()

    /**
     * Child record from the "user" extra. dispatchKeyEvent writes the scanned number into its
     * rfid_no, and the submit request reads it from there.
     */
    var userData: ClassUserList? = null
    /**
     * Digits typed since the last Enter, Space or numpad Enter. It is reset to empty after each
     * commit.
     */
    var rfid: String = ""
    /**
     * Row index from the "position" extra, -1 when absent. It is sent back unchanged in the
     * refresh event.
     */
    var position: Int = -1

    override val layoutResourceId: Int
        get() = R.layout.activity_card_reg_alert

    override fun initDataBinding() {

    }

    override fun initStartView() {
        window.setBackgroundDrawable(getDrawable(R.drawable.child_background))
        // From Tiramisu on, the typed getParcelableExtra overload is used; older versions use the
        // untyped one.
        userData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("user", ClassUserList::class.java)
        } else {
            intent.getParcelableExtra("user")
        }
        position = intent.getIntExtra("position", -1)

        viewDataBinding.apply {
            userData?.let { user ->
                tvChildInfo.text = user.class_name + " " + user.name
                // A parent name containing "교사" is shown as "-"; any other name is shown as it is.
                tvParent.text = user.parent_name.let {
                    if(it.contains("교사")) {
                        "-"
                    } else {
                        user.parent_name
                    }
                }
                tvParentPhone.text = user.tel_no
            }
        }


    }

    override fun initAfterBinding() {
        viewDataBinding.apply {
            tvCancel.singleClicks().subscribe { finish() }
            tvSubmit.singleClicks().subscribe {
                // Submit goes ahead only after a scan has been committed, so tvCard has text and
                // rfid_no is non-empty. Otherwise a dialog asks for a card to be read. userData
                // must be non-null here.
                if(tvCard.text != "" && tvCard.text != null && userData!!.rfid_no != "") {
                    apiService("rfidNoReg", RfidUpdateRequest(class_id = userData!!.class_id, class_user_id = userData!!.user_id, rfid_no = userData!!.rfid_no)) { response ->
                        (response as RfidNoUpdateResponse).let {
                            // The refresh event targets CardRegActivity by its simple class name
                            // and carries the row position with the data from the server.
                            RxBus.send(RxBusData(CardRegActivity::class.java.simpleName, RxBusTypeEnum.CARD_REG_REFRSH, Pair(position, it.data)))
                            finish()
                        }
                    }
                } else {
                    normalDialog(msg = "카드리더기에 카드를 읽혀 주세요.")
                }

            }
        }
    }

    /**
     * Only ACTION_UP events are acted on, and the method always returns true, so every key event
     * is consumed here. Because of that, Back has to call onBackPressed itself.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event != null) {
            if (event.action == KeyEvent.ACTION_UP) {
                if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed()
                }
                // Each digit key appends its digit to rfid. A card reader acting as a keyboard types
                // the card number this way.
                if (event.keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9) {
                    when (event.keyCode) {
                        KeyEvent.KEYCODE_0 -> {
                            rfid = "${rfid}0"
                        }
                        KeyEvent.KEYCODE_1 -> {
                            rfid = "${rfid}1"
                        }
                        KeyEvent.KEYCODE_2 -> {
                            rfid = "${rfid}2"
                        }
                        KeyEvent.KEYCODE_3 -> {
                            rfid = "${rfid}3"
                        }
                        KeyEvent.KEYCODE_4 -> {
                            rfid = "${rfid}4"
                        }
                        KeyEvent.KEYCODE_5 -> {
                            rfid = "${rfid}5"
                        }
                        KeyEvent.KEYCODE_6 -> {
                            rfid = "${rfid}6"
                        }
                        KeyEvent.KEYCODE_7 -> {
                            rfid = "${rfid}7"
                        }
                        KeyEvent.KEYCODE_8 -> {
                            rfid = "${rfid}8"
                        }
                        KeyEvent.KEYCODE_9 -> {
                            rfid = "${rfid}9"
                        }
                    }
                }

                // A terminator key commits the buffer. Keys 4, 2, 7 then Enter set rfid_no and
                // tvCard to "427" and reset rfid to empty. A terminator with an empty buffer sets
                // both to empty.
                if (event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || event.keyCode == KeyEvent.KEYCODE_SPACE || event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    userData?.rfid_no = rfid
                    viewDataBinding.tvCard.text = rfid
                    rfid = ""
                }
            }
        }
        return true
    }
}
