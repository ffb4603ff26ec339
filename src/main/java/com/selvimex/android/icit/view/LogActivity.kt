/*
 * Shows one day's attendance history for a class and lets the user step from day to day.
 * initStartView sets up two lists. The horizontal list is filled from the classList call. The
 * vertical list is filled from attendanceHisList for the starting date. initDataBinding listens on
 * RxBus for a class choice aimed at this screen. initAfterBinding wires the back, refresh and
 * previous/next day controls. The mutable classId and date fields are the shared state every
 * history request reads, so a handler that changes them must do so before it builds its request.
 * Each history response toggles tvNotItem and rvChild in the same way, so the copies of that
 * branch must be kept in step.
 */
package com.selvimex.android.icit.view

import android.os.Build
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.selvimex.android.icit.R
import com.selvimex.android.icit.adapter.LogChildAdapter
import com.selvimex.android.icit.adapter.LogTypeAdapter
import com.selvimex.android.icit.base.BaseActivity
import com.selvimex.android.icit.base.BaseViewModel
import com.selvimex.android.icit.databinding.ActivityLogBinding
import com.selvimex.android.icit.enum_.RxBusTypeEnum
import com.selvimex.android.icit.ext.apiService
import com.selvimex.android.icit.ext.logDate
import com.selvimex.android.icit.ext.singleClicks
import com.selvimex.android.icit.model.AttendanceHisListRequest
import com.selvimex.android.icit.model.AttendanceHisListResponse
import com.selvimex.android.icit.model.ClassListRequest
import com.selvimex.android.icit.model.ClassListResponse
import com.selvimex.android.icit.model.RxBusData
import com.selvimex.android.icit.util.RxBus
import io.reactivex.observers.DisposableObserver
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Uses the plain BaseViewModel; all network work goes through the apiService extension, whose
 * callbacks cast the result to the expected response type.
 */
class LogActivity : BaseActivity<ActivityLogBinding, BaseViewModel>() {
    override val viewModel: BaseViewModel by viewModels()
    /**
     * Horizontal list of classes, filled once at start from the classList response.
     */
    private val typeAdapter = LogTypeAdapter()
    /**
     * Vertical list of history rows; its items are replaced only on a history response whose code
     * is not "201".
     */
    private val childAdapter = LogChildAdapter()

    /*AttendanceHisList 보낼때 classId, date 필요*/
    private var classId = ""
    /**
     * Current day in the form that format parses; the day buttons rewrite it, and requests strip
     * the dots, so yyyy.MM.dd is sent as yyyyMMdd.
     */
    private var date = logDate()
    private var att_dt = ""

    /**
     * The pattern must match what logDate returns, because the day buttons parse date with it.
     */
    val format = SimpleDateFormat("yyyy.MM.dd")
    /**
     * Reused as scratch by both day buttons; its time is reset from date before each shift, so
     * nothing carries over from earlier clicks.
     */
    val cal = Calendar.getInstance()

    override val layoutResourceId: Int get() {
        return R.layout.activity_log
    }

    override fun initStartView() {
        // Context.getColor needs API 23 (M); older versions fall back to Resources.getColor.
        window.statusBarColor =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) applicationContext.getColor(
                R.color.white
            ) else applicationContext.resources.getColor(R.color.white)
        val windowInsetsController = WindowInsetsControllerCompat(
            window,
            window.decorView
        )
        // Light status bar appearance gives dark icons, so they stay visible on the white bar set
        // above.
        windowInsetsController.setAppearanceLightStatusBars(true)

        viewDataBinding.run {
            rvType.layoutManager = LinearLayoutManager(this@LogActivity, LinearLayoutManager.HORIZONTAL, false)
            rvType.adapter = typeAdapter
            rvChild.layoutManager = LinearLayoutManager(this@LogActivity, LinearLayoutManager.VERTICAL, false)
            rvChild.adapter = childAdapter
            val ClassListBody = ClassListRequest()
            // Runs asynchronously; the callback casts to ClassListResponse, so a different result
            // type would throw ClassCastException.
            this@LogActivity.apiService("classList", ClassListBody){
                val response = it as ClassListResponse
                typeAdapter.setItem(response.data)
            }

            tvTime.text = date
            // The first history load uses the starting date and the initial classId, before any
            // class choice arrives over RxBus.
            val AttendanceHisListBody = AttendanceHisListRequest(attend_dt = date.replace(".",""), class_id = classId)
            this@LogActivity.apiService("attendanceHisList", AttendanceHisListBody){
                val response = it as AttendanceHisListResponse
                // A result_code of exactly "201" shows tvNotItem and hides the list without
                // changing adapter items, so earlier rows stay in the adapter while hidden.
                if (response.result_code == "201"){
                    tvNotItem.visibility = View.VISIBLE
                    rvChild.visibility = View.GONE
                }else{
                    tvNotItem.visibility = View.GONE
                    rvChild.visibility = View.VISIBLE
                    childAdapter.setItem(response.data)
                }
            }
        }
    }
    override fun initDataBinding() {
        compositeDisposable.add(
            RxBus.subject.subscribeWith(object : DisposableObserver<Any?>(){
                override fun onNext(t: Any) {
                    when(t){
                        is RxBusData ->{
                            // Only events whose target equals this activity's tag are handled, so
                            // events meant for other screens on the same bus pass through.
                            if (t.target == tag){
                                // 알림 클래스 바뀌었을때 자식RV 데이터 갱신
                                when(t.type){
                                    // For this type the payload must be a String class id,
                                    // otherwise the cast throws inside onNext; the id is stored
                                    // first so later refresh and day clicks also use it.
                                    RxBusTypeEnum.CLASS_SEARCH_ON_CHILD_SHOW -> {
                                        // AttendanceHisList API 실행
                                        classId = t.data as String
                                        val AttendanceHisListBody = AttendanceHisListRequest(attend_dt = date.replace(".",""), class_id = classId)
                                        this@LogActivity.apiService("attendanceHisList", AttendanceHisListBody){
                                            val response = it as AttendanceHisListResponse
                                            if (response.result_code == "201"){
                                                viewDataBinding.tvNotItem.visibility = View.VISIBLE
                                                viewDataBinding.rvChild.visibility = View.GONE
                                            }else{
                                                viewDataBinding.tvNotItem.visibility = View.GONE
                                                viewDataBinding.rvChild.visibility = View.VISIBLE
                                                childAdapter.setItem(response.data)
                                            }
                                        }
                                    }
                                    else -> {}
                                }
                            }
                        }
                    }
                }

                // Under Rx rules the stream ends after onError, so this observer gets no further
                // bus events; the error is only logged.
                override fun onError(e: Throwable) {
                    Log.e(tag, "RxBus error - $e")
                }

                override fun onComplete() {

                }
            })
        )
    }
    /**
     * Wires the header controls; each handler repeats the history request and its view toggle
     * instead of sharing one routine.
     */
    override fun initAfterBinding() {
        viewDataBinding.run {
            ivBack.singleClicks().subscribe {
                onBackPressed()
            }
            // Refresh re-sends the current date and classId unchanged.
            ivRefresh.singleClicks().subscribe {
                val AttendanceHisListBody = AttendanceHisListRequest(attend_dt = date.replace(".",""), class_id = classId)
                this@LogActivity.apiService("attendanceHisList", AttendanceHisListBody){
                    val response = it as AttendanceHisListResponse
                    if (response.result_code == "201"){
                        tvNotItem.visibility = View.VISIBLE
                        rvChild.visibility = View.GONE
                    }else{
                        tvNotItem.visibility = View.GONE
                        rvChild.visibility = View.VISIBLE
                        childAdapter.setItem(response.data)
                    }
                }
            }
            ivLeft.setOnClickListener {
                // SimpleDateFormat.parse throws ParseException if date does not match yyyy.MM.dd.
                cal.time = format.parse(date)!!
                // Calendar.add rolls over month and year boundaries, so stepping back from the
                // first of a month lands on the last day of the previous month.
                cal.add(Calendar.DATE, -1)
                // date is updated before the label and request are built, so the label and the
                // request always agree.
                date = format.format(cal.time)
                tvTime.text = date
                val AttendanceHisListBody = AttendanceHisListRequest(attend_dt = date.replace(".",""), class_id = classId)
                this@LogActivity.apiService("attendanceHisList", AttendanceHisListBody){
                    val response = it as AttendanceHisListResponse
                    if (response.result_code == "201"){
                        tvNotItem.visibility = View.VISIBLE
                        rvChild.visibility = View.GONE
                    }else{
                        tvNotItem.visibility = View.GONE
                        rvChild.visibility = View.VISIBLE
                        childAdapter.setItem(response.data)
                    }
                }
            }
            ivRight.setOnClickListener {
                cal.time = format.parse(date)!!
                // Same as the left arrow but one day forward; no upper limit is applied, so days
                // after today can be requested.
                cal.add(Calendar.DATE, 1)
                date = format.format(cal.time)
                tvTime.text = date
                val AttendanceHisListBody = AttendanceHisListRequest(attend_dt = date.replace(".",""), class_id = classId)
                this@LogActivity.apiService("attendanceHisList", AttendanceHisListBody){
                    val response = it as AttendanceHisListResponse
                    if (response.result_code == "201"){
                        tvNotItem.visibility = View.VISIBLE
                        rvChild.visibility = View.GONE
                    }else{
                        tvNotItem.visibility = View.GONE
                        rvChild.visibility = View.VISIBLE
                        childAdapter.setItem(response.data)
                    }
                }
            }
        }
    }
}
