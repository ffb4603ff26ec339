/*
 * Handles the confirm button of a bulk going-home dialog. It collects the user_id of every item
 * the activity's childAdapter holds and posts regUserAttendAll with attend_type "5" and the
 * activity's classId. GoHomeCountConsumer gets the reply, then the dialog closes.
 */
package com.selvimex.android.icit.view

import android.content.DialogInterface

import com.selvimex.android.icit.ext.apiService
import com.selvimex.android.icit.model.RegUserAttendAllRequest

class GoHomeAttendAllListener(private val manualActivity: ManualActivity) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        // 전체 하원 처리 서버 조회
        val kidList: ArrayList<String> = arrayListOf()
        for (item in manualActivity.childAdapter.getItem()) {
            kidList.add(item.user_id)
        }
        manualActivity.apiService("regUserAttendAll", RegUserAttendAllRequest(attend_type = "5", class_user_ids = kidList, class_id = manualActivity.classId), GoHomeCountConsumer(manualActivity))

        di.dismiss()
    }
}
