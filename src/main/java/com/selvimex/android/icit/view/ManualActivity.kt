/*
 * Runs the manual attendance screen: a horizontal class list above a grid of children, both loaded
 * from the server, with two labels showing unchecked counts. A class picked elsewhere arrives over
 * RxBus as CLASS_SEARCH_ON_CHILD_SHOW and replaces classId. The child reload, the refresh button
 * and both bulk actions then target that class. Each bulk action confirms in a dialog first, then
 * sends regUserAttendAll with the ids of all adapter items. Its reply goes to a count consumer.
 */
package com.selvimex.android.icit.view

import android.graphics.Point
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Log
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.selvimex.android.icit.R
import com.selvimex.android.icit.adapter.ChildAdapter
import com.selvimex.android.icit.adapter.TypeAdapter
import com.selvimex.android.icit.base.BaseActivity
import com.selvimex.android.icit.base.BaseViewModel
import com.selvimex.android.icit.databinding.ActivityManualBinding
import com.selvimex.android.icit.enum_.RxBusTypeEnum
import com.selvimex.android.icit.ext.EditDialogCancelListener
import com.selvimex.android.icit.ext.apiService
import com.selvimex.android.icit.ext.showAlertDialogApply
import com.selvimex.android.icit.ext.singleClicks
import com.selvimex.android.icit.model.ClassListRequest
import com.selvimex.android.icit.model.ClassListResponse
import com.selvimex.android.icit.model.ClassUserList
import com.selvimex.android.icit.model.ClassUserListRequest
import com.selvimex.android.icit.model.ClassUserListResponse
import com.selvimex.android.icit.model.RegUserAttendAllRequest
import com.selvimex.android.icit.model.RxBusData
import com.selvimex.android.icit.util.RxBus
import com.selvimex.android.icit.util.UserInfo
import io.reactivex.observers.DisposableObserver

class ManualActivity: BaseActivity<ActivityManualBinding, BaseViewModel>() {

    override val viewModel: BaseViewModel by viewModels()
    override val layoutResourceId: Int get() {
        return R.layout.activity_manual
    }

    private val typeAdapter = TypeAdapter()
    /**
     * Public so GoHomeAttendAllListener can read its items when building the bulk going-home
     * request.
     */
    val childAdapter = ChildAdapter()
    /**
     * Read by every classUserList and regUserAttendAll call in this screen and by
     * GoHomeAttendAllListener; an RxBus class-switch event overwrites it.
     */
    var classId: String = ""

    override fun initStartView() {
        // The status bar turns white on both branches: Context.getColor exists only from API 23
        // (M), so older devices go through resources.getColor.
        window.statusBarColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            applicationContext.getColor(R.color.white)
        } else {
            applicationContext.resources.getColor(R.color.white)
        }
        // Light status bar mode makes the icons dark, so they stay visible on the white bar.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true

        viewDataBinding.rvType.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        viewDataBinding.rvType.adapter = typeAdapter

        // The window width in pixels is divided by density to give dp; for example 1080 px at
        // density 2.625 is about 411 dp (2 columns), and 1600 px at density 2.0 is 800 dp (4
        // columns).
        val width = (if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            Point().also { windowManager.defaultDisplay.getSize(it) }.x
        } else {
            windowManager.currentWindowMetrics.bounds.width()
        }) / resources.displayMetrics.density
        Log.e("TEST", "***** " + width)
        // The bands meet at their edges (the first one matching wins); a width under 1 dp or
        // above 950 dp matches none and falls through to five columns.
        if (width in 1.0..570.0) {
            // 2
            viewDataBinding.rvChild.layoutManager = GridLayoutManager(this, 2)
        } else if (width in 570.0..760.0) {
            // 3
            viewDataBinding.rvChild.layoutManager = GridLayoutManager(this, 3)
        } else if (width in 760.0..950.0) {
            // 4
            viewDataBinding.rvChild.layoutManager = GridLayoutManager(this, 4)
        } else {
            // 5
            viewDataBinding.rvChild.layoutManager = GridLayoutManager(this, 5)
        }

        viewDataBinding.rvChild.adapter = childAdapter

        // The response is cast to ClassListResponse, and its data fills the horizontal class
        // strip.
        apiService("classList", ClassListRequest()) {
            typeAdapter.setItem((it as ClassListResponse).data)
        }

        // The first child load uses whatever classId holds when the view starts; a later class
        // switch reloads through the RxBus branch below.
        apiService("classUserList", ClassUserListRequest(class_id = classId)) {
            childAdapter.setItem((it as ClassUserListResponse).data.classUserList)
            // Html.fromHtml bolds the label, and %02d pads the count to two digits, so a count of
            // 7 shows as 07.
            viewDataBinding.tvAttendCheck.text = Html.fromHtml("<b>등원</b>" + String.format(" 미체크 %02d명", it.data.not_attend_cnt.toInt()))
            viewDataBinding.tvGoHomeCheck.text = Html.fromHtml("<b>하원</b>" + String.format(" 미체크 %02d명", it.data.not_gohome_cnt.toInt()))
        }
    }

    override fun initDataBinding() {
        // The subscription goes into compositeDisposable together with the activity's other
        // subscriptions.
        compositeDisposable.add(RxBus.subject.subscribeWith(object : DisposableObserver<Any>() {
            override fun onNext(any: Any) {
                if(any is RxBusData) {
                    // Events aimed at another screen's tag are ignored, so several screens can
                    // share the one RxBus subject.
                    if (any.target == tag) {
                        when (any.type) {
                            RxBusTypeEnum.MANUAL_CHILD_SHOW -> {
                                // The payload must be a Pair whose second value is a
                                // ClassUserList; any other shape fails the cast. The runnable is
                                // posted to the main looper so the dialog is built on the UI
                                // thread, whatever thread the subject emits on.
                                Handler(Looper.getMainLooper()).post(ShowChildAlertRunnable(this@ManualActivity, (any.data as Pair<*, *>).second as ClassUserList, any, this@ManualActivity))
                            }
                            RxBusTypeEnum.CLASS_SEARCH_ON_CHILD_SHOW -> {
                                // 클래스 원생 리스트 재조회
                                classId = any.data as String
                                // UserInfo.loginData must already be set; the !! throws if it is
                                // null.
                                this@ManualActivity.apiService("classUserList", ClassUserListRequest(UserInfo.loginData!!.login_id, UserInfo.loginData!!.user_id, UserInfo.loginData!!.insti_id, classId)) {
                                    childAdapter.setItem((it as ClassUserListResponse).data.classUserList)
                                    viewDataBinding.tvAttendCheck.text = Html.fromHtml("<b>등원</b>" + String.format(" 미체크 %02d명", it.data.not_attend_cnt.toInt()))
                                    viewDataBinding.tvGoHomeCheck.text = Html.fromHtml("<b>하원</b>" + String.format(" 미체크 %02d명", it.data.not_gohome_cnt.toInt()))
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }
            override fun onError(t: Throwable) {
                // Errors are only logged; by the Rx contract this observer then gets no further
                // events.
                Log.e(tag, "RxBus error - " + t)
            }
            override fun onComplete() {}
        }))
    }

    override fun initAfterBinding() {
        viewDataBinding.ivBack.singleClicks().subscribe {
            onBackPressed()
        }

        viewDataBinding.ivRefresh.singleClicks().subscribe {
            // Refresh repeats the class-switch request and updates the grid and both count labels
            // the same way.
            apiService("classUserList", ClassUserListRequest(UserInfo.loginData!!.login_id, UserInfo.loginData!!.user_id, UserInfo.loginData!!.insti_id, classId)) {
                childAdapter.setItem((it as ClassUserListResponse).data.classUserList)
                viewDataBinding.tvAttendCheck.text = Html.fromHtml("<b>등원</b>" + String.format(" 미체크 %02d명", it.data.not_attend_cnt.toInt()))
                viewDataBinding.tvGoHomeCheck.text = Html.fromHtml("<b>하원</b>" + String.format(" 미체크 %02d명", it.data.not_gohome_cnt.toInt()))
            }
        }

        viewDataBinding.tvAllAttend.singleClicks().subscribe {
            // The button labels are read before posting, and the dialog itself is built in the
            // posted block.
            val okString = this.getString(R.string.ok)
            val cancelString = this.getString(R.string.cancel)

            Handler(Looper.getMainLooper()).post {
                showAlertDialogApply {
                    setTitle("")
                    setMessage("미체크한 어린이의 등원 처리를 일괄로 하시겠습니까?")
                    // Every item in the adapter is sent, with attend_type "4", and
                    // AttendCountConsumer handles the reply. GoHomeAttendAllListener builds the
                    // same request but with "5".
                    setPositiveButton(okString) { di, _ ->
                        val kidList: ArrayList<String> = arrayListOf()
                        for (item in childAdapter.getItem()) {
                            kidList.add(item.user_id)
                        }
                        this@ManualActivity.apiService("regUserAttendAll", RegUserAttendAllRequest(attend_type = "4", class_user_ids = kidList, class_id = classId), AttendCountConsumer(this@ManualActivity))

                        di.dismiss()
                    }
                    // Cancel goes to the shared EditDialogCancelListener, so no request is sent.
                    setNegativeButton(cancelString, EditDialogCancelListener)
                }
            }

        }

        viewDataBinding.tvAllGoHome.singleClicks().subscribe {
            val okString = this.getString(R.string.ok)
            val cancelString = this.getString(R.string.cancel)

            // The going-home confirmation is built by ShowManualDialogTask from the title, message
            // and labels given here, posted to the main looper like the attend dialog.
            Handler(Looper.getMainLooper()).post(ShowManualDialogTask(this, "", "미체크한 어린이의 하원 처리를 일괄로 하시겠습니까?", okString, cancelString, this))
        }

    }

}
