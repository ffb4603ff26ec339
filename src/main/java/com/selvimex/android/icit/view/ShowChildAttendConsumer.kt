/*
 * Switches the child manual alert into attend mode. It first writes the mode and reason codes into
 * the shared Ref holders, then restyles the binding: the attend label and arrow are highlighted,
 * go-home is grayed, and no-card shows as the selected reason with a red check. Any other code
 * holding the same Ref objects reads these values afterwards, so this consumer and
 * ShowChildNoCardConsumer coordinate only through them.
 */
package com.selvimex.android.icit.view

import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import com.selvimex.android.icit.R
import com.selvimex.android.icit.databinding.ChildManualAlertBinding
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

internal class ShowChildAttendConsumer(private val attendType: Ref.ObjectRef<String>, private val resncode: Ref.ObjectRef<String>, private val binding: ChildManualAlertBinding, private val activity: AppCompatActivity) : Consumer<Unit> {

    override fun accept(unit: Unit) {

        // ShowChildNoCardConsumer tests for "4" to choose its red icons, which matches the red
        // styling applied here.
        attendType.element = "4"
        // The mode switch redraws no-card as the chosen reason, so the reason sent is no-card too.
        resncode.element = "3"

        // Context.getColor exists only from API 23, so older devices go through
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.tvAttend.setTextColor(activity.getColor(R.color.attend))
            binding.tvGoHome.setTextColor(activity.getColor(R.color.main_gray))
            binding.tvNoCard.setTextColor(activity.getColor(R.color.black))
            binding.tvNoCheck.setTextColor(activity.getColor(R.color.main_gray))
            binding.tvNoRfid.setTextColor(activity.getColor(R.color.main_gray))
        } else {
            binding.tvAttend.setTextColor(activity.resources.getColor(R.color.attend))
            binding.tvGoHome.setTextColor(activity.resources.getColor(R.color.main_gray))
            binding.tvNoCard.setTextColor(activity.resources.getColor(R.color.black))
            binding.tvNoCheck.setTextColor(activity.resources.getColor(R.color.main_gray))
            binding.tvNoRfid.setTextColor(activity.resources.getColor(R.color.main_gray))
        }


        binding.ivAttend.setImageResource(R.drawable.svg_ic_arrow_red)
        binding.ivGoHome.setImageResource(R.drawable.svg_ic_arrow_gray)
        // The submit button takes the attend background, so its look follows the mode.
        binding.tvSubmit.background = activity.getDrawable(R.drawable.state_attend)

        binding.tvNoCard.setCompoundDrawablesWithIntrinsicBounds(null, activity.getDrawable(R.drawable.svg_ic_check_button_red), null, null)
        binding.tvNoCheck.setCompoundDrawablesWithIntrinsicBounds(null, activity.getDrawable(R.drawable.svg_ic_check_button_gray), null, null)
        binding.tvNoRfid.setCompoundDrawablesWithIntrinsicBounds(null, activity.getDrawable(R.drawable.svg_ic_check_button_gray), null, null)

    }

}
