/*
 * Marks no-card as the chosen reason in the child manual alert without changing the mode. It
 * writes "3" to the shared reason Ref and recolors the three reason labels: black for no-card and
 * gray for the rest. The check icons follow the mode read from the attendType Ref, which
 * ShowChildAttendConsumer or ShowChildGoHomeConsumer normally set. If neither has run, whatever
 * value the Ref holds decides, and anything but "4" gives green.
 */
package com.selvimex.android.icit.view

import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import com.selvimex.android.icit.R
import com.selvimex.android.icit.databinding.ChildManualAlertBinding
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

internal class ShowChildNoCardConsumer(private val resncode: Ref.ObjectRef<String>, private val binding: ChildManualAlertBinding, private val activity: AppCompatActivity, private val attendType: Ref.ObjectRef<String>) : Consumer<Unit> {

    override fun accept(unit: Unit) {
        resncode.element = "3"

        // Context.getColor is unavailable below API 23, so those devices take colors from
        // resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.tvNoCard.setTextColor(activity.getColor(R.color.black))
            binding.tvNoCheck.setTextColor(activity.getColor(R.color.main_gray))
            binding.tvNoRfid.setTextColor(activity.getColor(R.color.main_gray))
        } else {
            binding.tvNoCard.setTextColor(activity.resources.getColor(R.color.black))
            binding.tvNoCheck.setTextColor(activity.resources.getColor(R.color.main_gray))
            binding.tvNoRfid.setTextColor(activity.resources.getColor(R.color.main_gray))
        }

        // After the attend consumer sets "4", no-card gets the red check. After go-home sets "5",
        // it gets the green one.
        if (attendType.element == "4") {
            binding.tvNoCard.setCompoundDrawablesWithIntrinsicBounds(null, activity.getDrawable(R.drawable.svg_ic_check_button_red), null, null)
            binding.tvNoCheck.setCompoundDrawablesWithIntrinsicBounds(null, activity.getDrawable(R.drawable.svg_ic_check_button_gray), null, null)
            binding.tvNoRfid.setCompoundDrawablesWithIntrinsicBounds(null, activity.getDrawable(R.drawable.svg_ic_check_button_gray), null, null)
        } else {
            binding.tvNoCard.setCompoundDrawablesWithIntrinsicBounds(null, activity.getDrawable(R.drawable.svg_ic_check_button_green), null, null)
            binding.tvNoCheck.setCompoundDrawablesWithIntrinsicBounds(null, activity.getDrawable(R.drawable.svg_ic_check_button_gray), null, null)
            binding.tvNoRfid.setCompoundDrawablesWithIntrinsicBounds(null, activity.getDrawable(R.drawable.svg_ic_check_button_gray), null, null)
        }

    }

}
