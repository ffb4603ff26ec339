/*
 * Opens a dialog for recording one child's attendance by hand, prefilled with the current time.
 * Each choice (type, reason code, notification flag, hour, minute, shown time) lives in a Ref cell
 * created fresh on every run, so every dialog starts from the same defaults. The cells outlive
 * run() because the click handlers hold them. Each view's singleClicks stream gets its own
 * handler, and the dialog is shown only after every subscription is in place.
 */
package com.selvimex.android.icit.view

import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.selvimex.android.icit.R
import com.selvimex.android.icit.databinding.ChildManualAlertBinding
import com.selvimex.android.icit.ext.now
import com.selvimex.android.icit.ext.createAlertDialog
import com.selvimex.android.icit.ext.singleClicks
import com.selvimex.android.icit.model.ClassUserList
import com.selvimex.android.icit.model.RxBusData
import kotlin.jvm.internal.Ref

/**
 * Builds and shows the manual attendance dialog for one child; busData is handed through unchanged to
 * ManualAttendConsumer on submit.
 */
class ShowChildAlertRunnable(
    private val activity: AppCompatActivity,
    private val child: ClassUserList,
    private val busData: RxBusData,
    private val manualActivity: ManualActivity) : Runnable {

    override fun run() {
        val dialog: AlertDialog = activity.createAlertDialog()
        // No parent is passed, so the root is attached only through setView below.
        val content = (DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.child_manual_alert, null, false) as ChildManualAlertBinding)
        dialog.setView(content.root)
        // Back presses and outside taps do not close the dialog, so tvCancel's handler is the way
        // to leave without submitting.
        dialog.setCancelable(false)
        // The !! turns a missing window into a NullPointerException before anything is shown.
        dialog.window!!.apply {
            setBackgroundDrawable(activity.getDrawable(R.drawable.dialog_background))
        }
        // Defaults sent if nothing is tapped: attendType "4", no notification, resncode "3".
        val attendType = Ref.ObjectRef<String>().apply { element = "4" }
        val notiAt = Ref.ObjectRef<String>().apply { element = "N" }
        val resncode = Ref.ObjectRef<String>().apply { element = "3" }
        // now() must return a string whose first two colon-separated parts are the hour and the
        // minute; otherwise the index or toInt throws.
        val nowTime = now().split(":")
        val hour = Ref.IntRef().apply { element = nowTime[0].toInt() }
        val min = Ref.IntRef().apply { element = nowTime[1].toInt() }
        // Display only: 12..23 are 오후 and 0..11 오전, on the 12-hour dial, e.g. 12:30 shows
        // "오후\n12:30" and 00:05 "오전\n12:05".
        val conTime = Ref.ObjectRef<String>().apply {
            element = if (hour.element >= 12) {
                // (h+11)%12+1 maps 0..23 onto 1..12: 13 gives 1 and 23 gives 11.
                String.format("오후\n%02d:%02d", (hour.element+11)%12+1, min.element)
            } else {
                String.format("오전\n%02d:%02d", (hour.element+11)%12+1, min.element)
            }
        }
        content.apply {
            tvChildInfo.text = "${child.class_name} ${child.name}"
            tvTime.text = conTime.element
            // The handlers share the Ref cells above; submit asks for a confirmation, then sends
            // regUserAttend and hands the result to ManualAttendConsumer.
            clAttend.singleClicks().subscribe(ShowChildAttendConsumer(attendType, resncode, content, activity))
            clGoHome.singleClicks().subscribe(ShowChildGoHomeConsumer(attendType, resncode, content, activity))
            tvNoCard.singleClicks().subscribe(ShowChildNoCardConsumer(resncode, content, activity, attendType))
            tvNoCheck.singleClicks().subscribe(ManualChildAlertSetResnCodeOne(resncode, content, activity, attendType))
            tvNoRfid.singleClicks().subscribe(ManualChildAlertSetResnCodeFour(resncode, content, activity, attendType))
            tvNoti.singleClicks().subscribe(ManualChildAlertToggleNoti(notiAt, content, activity))
            tvTime.singleClicks().subscribe(ManualChildAlertShowTimePicker(activity, hour, min, conTime, content))
            tvCancel.singleClicks().subscribe(ManualChildAlertDismiss(dialog))
            // Submit receives the Ref cells rather than their values, so it sends whatever the
            // other handlers last stored.
            tvSubmit.singleClicks().subscribe(ManualChildAlertSubmit(child, hour, min, attendType, resncode, notiAt, dialog, busData, manualActivity))
        }
        dialog.show()
    }
}
