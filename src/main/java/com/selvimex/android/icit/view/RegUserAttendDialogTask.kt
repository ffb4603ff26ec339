/*
 * Wraps a confirm dialog in a Runnable so it can be run later. Confirming passes req to apiService
 * under the name regUserAttend, with a ManualAttendConsumer handling the reply. Cancelling uses
 * the shared EditDialogCancelListener.
 */
package com.selvimex.android.icit.view

import android.content.Context
import com.selvimex.android.icit.ext.EditDialogCancelListener
import com.selvimex.android.icit.ext.apiService
import com.selvimex.android.icit.ext.showAlertDialogApply
import com.selvimex.android.icit.model.RegUserAttendRequest
import com.selvimex.android.icit.model.RxBusData

class RegUserAttendDialogTask(private val context: Context, private val title: String, private val msg: String, private val positive: String, private val cancelText: String, private val activity: ManualActivity, private val req: RegUserAttendRequest, private val busData: RxBusData) : Runnable {
    override fun run() {
        context.showAlertDialogApply {
            setTitle(title)
            setMessage(msg)
            // req and busData are also handed to ManualAttendConsumer, so the reply handler works
            // with the same request object that was sent.
            setPositiveButton(positive,
                { dialog, _ ->
                    activity.apiService("regUserAttend",
                        req,
                        ManualAttendConsumer(activity, busData, req)
                    )
                    dialog.dismiss()
                })
            setNegativeButton(cancelText, EditDialogCancelListener)
        }
    }
}
