/*
 * Marks the fourth reason option as chosen in the manual child alert. Each emitted event writes
 * "4" into the shared resncode holder and restyles the three reason labels so that only tvNoRfid
 * looks selected. The holder and binding are shared with sibling consumers such as the one that
 * stores "1", so whichever ran last decides the resncode the submit step reads. The selected
 * icon's color depends on attendType, which is read when the event arrives rather than at
 * construction.
 */
package com.selvimex.android.icit.view

import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import com.selvimex.android.icit.R
import com.selvimex.android.icit.databinding.ChildManualAlertBinding
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class ManualChildAlertSetResnCodeFour(
        private val resncode: Ref.ObjectRef<String>,
        private val binding: ChildManualAlertBinding,
        private val activity: AppCompatActivity,
        private val attendType: Ref.ObjectRef<String>
    ) : Consumer<Unit> {
        override fun accept(unit: Unit) {

            // Stored as a string, the form the submit request carries in its resncode field.
            resncode.element = "4"


            // Context.getColor exists only from API 23 (M); older devices fall back to the
            // deprecated Resources overload.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                binding.tvNoCard.setTextColor(activity.getColor(R.color.main_gray))
                binding.tvNoCheck.setTextColor(activity.getColor(R.color.main_gray))
                binding.tvNoRfid.setTextColor(activity.getColor(R.color.black))
            }else{
                binding.tvNoCard.setTextColor(activity.resources.getColor(R.color.main_gray))
                binding.tvNoCheck.setTextColor(activity.resources.getColor(R.color.main_gray))
                binding.tvNoRfid.setTextColor(activity.resources.getColor(R.color.black))
            }


            // With attendType "4" the chosen label gets a red check and with any other value a
            // green one; tvNoCard and tvNoCheck stay gray in both cases.
            if(attendType.element == "4") {
                binding.tvNoCard.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                    null,
                    null
                )
                binding.tvNoCheck.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                    null,
                    null
                )
                binding.tvNoRfid.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    activity.getDrawable(R.drawable.svg_ic_check_button_red),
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
                    activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                    null,
                    null
                )
                binding.tvNoRfid.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    activity.getDrawable(R.drawable.svg_ic_check_button_green),
                    null,
                    null
                )
            }

        }
    }
