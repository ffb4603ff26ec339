/*
 * Handles the result of a manual attendance request by updating the screen's two unchecked-count
 * labels, replacing the tapped child's row in the adapter, and opening ManualSuccessActivity. The
 * row index is read from busData as the first element of a Pair<Int, ClassUserList>, so the
 * busData given at construction must carry that Pair or the cast fails.
 */
package com.selvimex.android.icit.view

import android.content.Intent
import android.text.Html
import com.selvimex.android.icit.model.ClassUserList
import com.selvimex.android.icit.model.RegUserAttendRequest
import com.selvimex.android.icit.model.RxBusData
import com.selvimex.android.icit.model.UserAttendResponse
import io.reactivex.functions.Consumer

class ManualAttendConsumer(
    private val manualActivity: ManualActivity,
    private val busData: RxBusData,
    private val req: RegUserAttendRequest) : Consumer<Any> {
    override fun accept(result: Any) {
        // The cast throws ClassCastException if the subscribed stream emits anything other than a
        // UserAttendResponse.
        val res = result as UserAttendResponse
        val caseName = res.data.user_attnd_state_nm
        manualActivity.viewDataBinding.let {
            // An empty classId selects the not_all_* counters and any other value selects the
            // per-class counters; a null count leaves that label unchanged.
            if (manualActivity.classId == "") {
                // %02d pads to at least two digits, so a count of 7 shows as 07 and 123 stays 123.
                res.data.not_all_attend_cnt?.let { count ->
                    it.tvAttendCheck.text = Html.fromHtml("<b>등원</b>" + String.format(" 미체크 %02d명", count.toInt()))
                }
                res.data.not_all_gohome_cnt?.let { count ->
                    it.tvGoHomeCheck.text = Html.fromHtml("<b>하원</b>" + String.format(" 미체크 %02d명", count.toInt()))
                }
            } else {
                res.data.not_attend_cnt?.let { count ->
                    it.tvAttendCheck.text = Html.fromHtml("<b>등원</b>" + String.format(" 미체크 %02d명", count.toInt()))
                }
                res.data.not_gohome_cnt?.let { count ->
                    it.tvGoHomeCheck.text = Html.fromHtml("<b>하원</b>" + String.format(" 미체크 %02d명", count.toInt()))
                }
            }
        }
        (busData.data as Pair<Int, ClassUserList>).first.let { position ->
            res.data.let { data ->
                manualActivity.childAdapter.setUser(position, ClassUserList(
                    user_id = data.user_id,
                    parent_name = data.parent_name,
                    parent_id = data.parent_id,
                    class_id = data.class_id,
                    tel_no = data.tel_no,
                    name = data.name,
                    rfid_no = data.rfid_no,
                    class_name = data.class_name,
                    user_attnd_state_nm = caseName,
                    ""))
            }
        }
        // Room and name come from the response, but the time comes from the request that was sent,
        // so the success screen shows the submitted time.
        val intent = Intent(manualActivity, ManualSuccessActivity::class.java)
        intent.apply {
            putExtra("room", res.data.class_name)
            putExtra("name", res.data.name)
            putExtra("time", req.attend_time)
            putExtra("status", res.data.attend_type)
        }
        manualActivity.startActivity(intent)
    }
}
