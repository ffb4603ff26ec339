/*
 * Turns the manual child alert's shared state into an attendance request and hands it to a
 * confirmation dialog. On each event it reads hour, min, attendType, notiAt and resncode as they
 * stand at that moment and builds a RegUserAttendRequest for the child. It then picks 등원 or 하원
 * wording from attendType, posts a RegUserAttendDialogTask to the main thread and closes the
 * alert.
 */
package com.selvimex.android.icit.view

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.selvimex.android.icit.R
import com.selvimex.android.icit.model.ClassUserList
import com.selvimex.android.icit.model.RegUserAttendRequest
import com.selvimex.android.icit.model.RxBusData
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class ManualChildAlertSubmit(
    private val child: ClassUserList,
    private val hour: Ref.IntRef,
    private val min: Ref.IntRef,
    private val attendType: Ref.ObjectRef<String>,
    private val resncode: Ref.ObjectRef<String>,
    private val notiAt: Ref.ObjectRef<String>,
    private val dialog: AlertDialog,
    private val busData: RxBusData,
    private val manualActivity: ManualActivity
) : Consumer<Unit> {
        override fun accept(unit: Unit) {
            // The holders are read at submit time, so a time or reason chosen after the alert
            // opened is what gets sent; for example, hour 9 and min 5 become attend_time "0905".
            val request = RegUserAttendRequest(
                class_user_id = child.user_id,
                class_id = child.class_id,
                // attend time as HHmm
                attend_time = String.format("%02d%02d", hour.element, min.element),
                attend_type = attendType.element,
                msg_to_parent_yn = notiAt.element,
                resncode = resncode.element
            )

            // An attend_type of "4" reads as 등원; every other value reads as 하원.
            val typeStr = if(request.attend_type=="4"){
                "등원"
            }else{
                "하원"
            }

            // A parent_name containing 교사 drops the 어린이 wording.
            val message = if(child.parent_name.contains("교사")){
                "${child.class_name} ${child.name}을 $typeStr 처리 하시겠습니까?"
            }else{
                "${child.class_name} ${child.name} 어린이를 $typeStr 처리 하시겠습니까?"
            }

            // The task is posted to the main looper, so the confirmation dialog is built on the UI
            // thread whatever thread this consumer runs on.
            Handler(Looper.getMainLooper()).post(
                RegUserAttendDialogTask(
                    manualActivity,
                    "",
                    message,
                    manualActivity.getString(R.string.ok),
                    manualActivity.getString(R.string.cancel),
                    manualActivity,
                    request,
                    busData
                )
            )
            dialog.dismiss()
        }
    }
