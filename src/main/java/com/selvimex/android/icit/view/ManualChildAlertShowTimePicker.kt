/*
 * Opens a 24-hour time picker seeded from the shared hour and min holders.
 * ManualChildAlertTimePickerListener writes the picked time back into those holders and into
 * timeText and tvTime, so the submit step later sends the new time.
 */
package com.selvimex.android.icit.view

import android.app.TimePickerDialog
import androidx.appcompat.app.AppCompatActivity
import com.selvimex.android.icit.databinding.ChildManualAlertBinding
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class ManualChildAlertShowTimePicker(
    private val activity: AppCompatActivity,
    private val hour: Ref.IntRef,
    private val min: Ref.IntRef,
    private val timeText: Ref.ObjectRef<String>,
    private val binding: ChildManualAlertBinding
) : Consumer<Unit> {
        override fun accept(unit: Unit) {
            val dialog = TimePickerDialog(
                activity,
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
                ManualChildAlertTimePickerListener(hour, min, timeText,binding),
                hour.element,
                min.element,
                true
            )
            // Clears the window background so that only the Holo dialog content is drawn.
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.show()
        }
    }
