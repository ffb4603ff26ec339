/*
 * Applies a class user list response to the manual activity. The child adapter gets the new list,
 * and both unchecked-count labels are redrawn exactly as GoHomeCountConsumer does.
 */
package com.selvimex.android.icit.view

import android.text.Html
import com.selvimex.android.icit.model.ClassUserListResponse
import io.reactivex.functions.Consumer

internal class AttendCountConsumer(private val activity: ManualActivity) : Consumer<Any> {

    override fun accept(result: Any) {
        val response = result as ClassUserListResponse
        activity.childAdapter.setItem(response.data.classUserList)
        // %02d pads the count to two digits, so a count of 7 reads 07.
        activity.viewDataBinding.tvAttendCheck.text = Html.fromHtml("<b>등원</b>" + String.format(" 미체크 %02d명", response.data.not_attend_cnt.toInt()))
        activity.viewDataBinding.tvGoHomeCheck.text = Html.fromHtml("<b>하원</b>" + String.format(" 미체크 %02d명", response.data.not_gohome_cnt.toInt()))
    }

}
