package com.selvimex.android.icit.view

import android.content.Context
import com.selvimex.android.icit.ext.EditDialogCancelListener
import com.selvimex.android.icit.ext.showAlertDialogApply

/**
 * Runnable so the dialog can be posted and shown later; the positive button hands off to
 * GoHomeAttendAllListener, while cancel uses the shared EditDialogCancelListener.
 */
class ShowManualDialogTask(private val context: Context, private val title: String, private val msg: String, private val positive: String, private val cancelText: String, private val activity: ManualActivity) : Runnable {
    override fun run() {
        context.showAlertDialogApply {
            setTitle(title)
            setMessage(msg)
            setPositiveButton(positive, GoHomeAttendAllListener(activity))
            setNegativeButton(cancelText, EditDialogCancelListener)
        }
    }
}
