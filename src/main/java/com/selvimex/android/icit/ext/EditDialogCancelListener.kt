package com.selvimex.android.icit.ext

import android.content.DialogInterface

/**
 * Negative-button listener shared by the confirmation dialogs: it only dismisses the dialog.
 */
object EditDialogCancelListener : DialogInterface.OnClickListener {
    /**
     * which is ignored: any button wired to this only dismisses.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
