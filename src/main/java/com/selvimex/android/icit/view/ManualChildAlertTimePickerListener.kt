package com.selvimex.android.icit.view

import android.app.TimePickerDialog
import android.widget.TimePicker
import com.selvimex.android.icit.databinding.ChildManualAlertBinding
import kotlin.jvm.internal.Ref

/**
 * Writes the picked time back into the shared refs so the submit consumer sends the latest choice.
 */
class ManualChildAlertTimePickerListener (
    private val hour: Ref.IntRef,
    private val min: Ref.IntRef,
    private val timeText: Ref.ObjectRef<String>,
    private val binding: ChildManualAlertBinding
) :
    TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        hour.element = hourOfDay
        min.element = minute
        // 12 to 23 count as 오후, each hour shown on the 12-hour dial, so 12:30 shows "오후\n12:30",
        // 00:05 shows "오전\n12:05" and 13:05 shows "오후\n01:05".
        timeText.element = if(hourOfDay>=12){
            String.format("오후\n%02d:%02d",(hourOfDay+11)%12+1,minute)
        }else{
            String.format("오전\n%02d:%02d",(hourOfDay+11)%12+1,minute)
        }
        binding.tvTime.text = timeText.element
    }
}
