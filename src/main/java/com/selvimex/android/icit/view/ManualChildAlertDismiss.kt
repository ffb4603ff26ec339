/*
 * Closes the given alert dialog whenever the Rx stream it subscribes to emits an event.
 */
package com.selvimex.android.icit.view

import androidx.appcompat.app.AlertDialog
import io.reactivex.functions.Consumer

class ManualChildAlertDismiss(
    private val dialog: AlertDialog
) : Consumer<Unit> {
    override fun accept(unit: Unit) {
        dialog.dismiss()
    }
}
