/*
 * Refreshes the manual activity from a class user list response with the same steps as
 * AttendCountConsumer. The adapter receives the new user list, then both unchecked counts are
 * reformatted.
 */
package com.selvimex.android.icit.view

import android.text.Html
import com.selvimex.android.icit.model.ClassUserListResponse
import io.reactivex.functions.Consumer

internal class GoHomeCountConsumer(private val activity: ManualActivity) : Consumer<Any> {

    override fun accept(result: Any) {
        // Any result that is not a ClassUserListResponse fails this cast with ClassCastException.
        val response = result as ClassUserListResponse
        activity.childAdapter.setItem(response.data.classUserList)
        activity.viewDataBinding.tvAttendCheck.text = Html.fromHtml("<b>등원</b>" + String.format(" 미체크 %02d명", response.data.not_attend_cnt.toInt()))
        activity.viewDataBinding.tvGoHomeCheck.text = Html.fromHtml("<b>하원</b>" + String.format(" 미체크 %02d명", response.data.not_gohome_cnt.toInt()))
    }

}
