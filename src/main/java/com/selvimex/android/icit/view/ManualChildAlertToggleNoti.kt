/*
 * Flips the shared notiAt flag between "Y" and "N" on each event and swaps tvNoti's right-side
 * icon to the matching checked or unchecked box. The submit step sends notiAt as msg_to_parent_yn.
 */
package com.selvimex.android.icit.view

import androidx.appcompat.app.AppCompatActivity
import com.selvimex.android.icit.R
import com.selvimex.android.icit.databinding.ChildManualAlertBinding
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class ManualChildAlertToggleNoti(
    private val notiAt: Ref.ObjectRef<String>,
    private val binding: ChildManualAlertBinding,
    private val activity: AppCompatActivity
) : Consumer<Unit> {
        override fun accept(unit: Unit) {
            // Only "N" turns into "Y"; any other value, including "Y" or an empty string, becomes
            // "N".
            if(notiAt.element == "N"){
                notiAt.element = "Y"
                binding.tvNoti.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    activity.getDrawable(R.drawable.svg_ic_check_box),
                    null
                )
            }else{
                notiAt.element = "N"
                binding.tvNoti.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    activity.getDrawable(R.drawable.svg_ic_check_box_n),
                    null
                )
            }
        }
    }
