package com.selvimex.android.icit.view

import android.app.TimePickerDialog
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.selvimex.android.icit.R
import com.selvimex.android.icit.databinding.ChildManualAlertBinding
import com.selvimex.android.icit.ext.now
import com.selvimex.android.icit.ext.showAlertDialogApply
import com.selvimex.android.icit.ext.singleClicks
import com.selvimex.android.icit.model.ClassUserList
import com.selvimex.android.icit.model.RegUserAttendRequest

/**
 * Builds and shows the manual attendance dialog for one child; t is handed through unchanged to
 * ManualAttendConsumer on submit.
 */
class ShowChildAlertRunnable(
    private val activity: AppCompatActivity,
    private val child: ClassUserList,
    private val t: Any,
    private val manualActivity: ManualActivity) : Runnable {

    override fun run() {
        val dialog: AlertDialog = activity.showAlertDialogApply()
        val content = (DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.child_manual_alert, null, false) as ChildManualAlertBinding)
        dialog.setView(content.root)
        dialog.setCancelable(false)
        dialog.window!!.apply {
            setBackgroundDrawable(activity.getDrawable(R.drawable.dialog_background))
        }
        // Defaults sent if nothing is tapped: attendType "4", no notification, noAttendYn "3".
        var attendType = "4"
        var notiYn = "N"
        var noAttendYn = "3"
        // Assumes now() returns "HH:mm..." with numeric hour and minute fields; a different shape
        // throws here.
        val nowTime = now().split(":")
        var hour = nowTime[0].toInt()
        var min = nowTime[1].toInt()
        // Display only: 13..23 become 오후 01..11, while 0 and 12 stay under 오전, e.g. 12:30 shows
        // "오전\n12:30".
        var conTime = if (hour > 12) {
            String.format("오후\n%02d:%02d", hour-12, min)
        } else {
            String.format("오전\n%02d:%02d", hour, min)
        }
        content.apply {
            tvChildInfo.text = "${child.class_name} ${child.name}"
            tvTime.text = conTime
            clAttend.singleClicks().subscribe {
                attendType = "1"
            }
            clGoHome.singleClicks().subscribe {
                attendType = "2"
            }
            tvNoCard.singleClicks().subscribe {
                // Deselecting any reason resets attendType to "4" and noAttendYn to "3", so attend
                // or go-home must be picked again.
                noAttendYn = if (tvNoCard.isSelected) {
                    "1"
                } else {
                    attendType = "4"
                    "3"
                }
            }
            tvNoCheck.singleClicks().subscribe {
                noAttendYn = if (tvNoCheck.isSelected) {
                    "2"
                } else {
                    attendType = "4"
                    "3"
                }
            }
            tvNoRfid.singleClicks().subscribe {
                noAttendYn = if (tvNoRfid.isSelected) {
                    "3"
                } else {
                    attendType = "4"
                    "3"
                }
            }
            tvNoti.singleClicks().subscribe {
                notiYn = if (tvNoti.isSelected) {
                    "Y"
                } else {
                    "N"
                }
            }
            tvTime.singleClicks().subscribe {
                activity.runOnUiThread {
                    // The picker runs in 24-hour mode, and hour and min keep the 24-hour value
                    // that is sent on submit.
                    TimePickerDialog(activity, { _, h, m ->
                        hour = h
                        min = m
                        conTime = if (hour > 12) {
                            String.format("오후\n%02d:%02d", hour-12, min)
                        } else {
                            String.format("오전\n%02d:%02d", hour, min)
                        }
                        tvTime.text = conTime
                    }, hour, min, true).show()
                }

            }
            tvCancel.singleClicks().subscribe {
                dialog.dismiss()
            }
            tvSubmit.singleClicks().subscribe {
                // Time is sent as 24-hour "HH:mm", not the 오전/오후 text shown in tvTime.
                val req = RegUserAttendRequest(child.rfid_no, attendType,
                    String.format("%02d:%02d", hour, min), noAttendYn, notiYn)
                // The dialog closes right after sending; the result is handled by
                // ManualAttendConsumer.
                manualActivity.manualApiRequest(SfAPI.ApiCode.ATTEND_CREATE, req, ManualAttendConsumer(manualActivity, t, req))
                dialog.dismiss()
            }
        }
        dialog.show()
    }
}
