/*
 * Marks the first reason option, tvNoCheck, as chosen. Each emitted event stores "1" in the shared
 * resncode holder, darkens that label's text and grays the other two. It mirrors the handler that
 * stores "4" and works on the same holder and binding, so the last one to run sets the code the
 * submit step sends. The check icon's color follows attendType as read when the event arrives.
 */
package com.selvimex.android.icit.view

import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import com.selvimex.android.icit.R
import com.selvimex.android.icit.databinding.ChildManualAlertBinding
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class ManualChildAlertSetResnCodeOne(
    private val resncode: Ref.ObjectRef<String>,
    private val binding: ChildManualAlertBinding,
    private val activity: AppCompatActivity,
    private val attendType: Ref.ObjectRef<String>
) : Consumer<Unit> {
    override fun accept(unit: Unit) {

        // Overwrites any earlier choice, such as "4" set by the sibling handler.
        resncode.element = "1"
        // Context.getColor needs API 23 (M); before that the color comes from activity.resources.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            binding.tvNoCard.setTextColor(activity.getColor(R.color.main_gray))
            binding.tvNoCheck.setTextColor(activity.getColor(R.color.black))
            binding.tvNoRfid.setTextColor(activity.getColor(R.color.main_gray))
        }else{
            binding.tvNoCard.setTextColor(activity.resources.getColor(R.color.main_gray))
            binding.tvNoCheck.setTextColor(activity.resources.getColor(R.color.black))
            binding.tvNoRfid.setTextColor(activity.resources.getColor(R.color.main_gray))
        }
        // When attendType is "4" the chosen label shows a red check, otherwise a green one;
        // tvNoCard and tvNoRfid stay gray either way.
        if(attendType.element == "4"){
            binding.tvNoCard.setCompoundDrawablesWithIntrinsicBounds(
                null,
                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null
            )
            binding.tvNoCheck.setCompoundDrawablesWithIntrinsicBounds(
                null,
                activity.getDrawable(R.drawable.svg_ic_check_button_red),
                null,
                null
            )
            binding.tvNoRfid.setCompoundDrawablesWithIntrinsicBounds(
                null,
                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null
            )

        }else{
            binding.tvNoCard.setCompoundDrawablesWithIntrinsicBounds(
                null,
                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null
            )
            binding.tvNoCheck.setCompoundDrawablesWithIntrinsicBounds(
                null,
                activity.getDrawable(R.drawable.svg_ic_check_button_green),
                null,
                null
            )
            binding.tvNoRfid.setCompoundDrawablesWithIntrinsicBounds(
                null,
                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                null,
                null
            )
        }

    }
}
