/*
 * Switches the child manual alert into go-home mode as the counterpart of ShowChildAttendConsumer.
 * Mode and reason codes go into the shared Ref holders, and the binding is restyled with green
 * instead of red. The go-home label and arrow are highlighted and attend is grayed. No-card is
 * drawn as the selected reason, while tvNoCheck and tvNoRfid stay gray.
 */
package com.selvimex.android.icit.view

import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import com.selvimex.android.icit.R
import com.selvimex.android.icit.databinding.ChildManualAlertBinding
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

internal class ShowChildGoHomeConsumer(private val attendType: Ref.ObjectRef<String>, private val resncode: Ref.ObjectRef<String>, private val binding: ChildManualAlertBinding, private val activity: AppCompatActivity) : Consumer<Unit> {

    override fun accept(unit: Unit) {

        // Any value other than "4", such as this "5", makes ShowChildNoCardConsumer draw its green
        // icons, which matches this mode.
        attendType.element = "5"
        // No-card is redrawn as the chosen reason below, so it is the reason sent too.
        resncode.element = "3"

        // getColor on Context needs API 23 (M), so below that the color is read from resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.tvAttend.setTextColor(activity.getColor(R.color.main_gray))
            binding.tvGoHome.setTextColor(activity.getColor(R.color.green))
            binding.tvNoCard.setTextColor(activity.getColor(R.color.black))
            binding.tvNoCheck.setTextColor(activity.getColor(R.color.main_gray))
            binding.tvNoRfid.setTextColor(activity.getColor(R.color.main_gray))
        } else {
            binding.tvAttend.setTextColor(activity.resources.getColor(R.color.main_gray))
            binding.tvGoHome.setTextColor(activity.resources.getColor(R.color.green))
            binding.tvNoCard.setTextColor(activity.resources.getColor(R.color.black))
            binding.tvNoCheck.setTextColor(activity.resources.getColor(R.color.main_gray))
            binding.tvNoRfid.setTextColor(activity.resources.getColor(R.color.main_gray))
        }

        binding.ivAttend.setImageResource(R.drawable.svg_ic_arrow_gray)
        binding.ivGoHome.setImageResource(R.drawable.svg_ic_arrow_green)
        // The submit button takes the go-home background, so it changes with the mode as well.
        binding.tvSubmit.background = activity.getDrawable(R.drawable.state_go_home)

        binding.tvNoCard.setCompoundDrawablesWithIntrinsicBounds(null, activity.getDrawable(R.drawable.svg_ic_check_button_green), null, null)
        binding.tvNoCheck.setCompoundDrawablesWithIntrinsicBounds(null, activity.getDrawable(R.drawable.svg_ic_check_button_gray), null, null)
        binding.tvNoRfid.setCompoundDrawablesWithIntrinsicBounds(null, activity.getDrawable(R.drawable.svg_ic_check_button_gray), null, null)

    }

}
