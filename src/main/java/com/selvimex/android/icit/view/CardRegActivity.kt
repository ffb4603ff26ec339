/*
 * Runs a card registration screen with a horizontal list of classes and a grid of class users. The
 * grid's column count comes from the window width in dp. Both lists are loaded through apiService
 * calls. After that, the screen reacts to RxBus messages addressed to its tag: these replace one
 * user in the grid, open CardRegAlertActivity, confirm card deletion in a dialog, or switch to
 * another class. The classId field is shared between the class-switch handler and the refresh
 * button, so a refresh always reloads the class chosen last.
 */
package com.selvimex.android.icit.view

import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.selvimex.android.icit.R
import com.selvimex.android.icit.adapter.CardRegChildAdapter
import com.selvimex.android.icit.adapter.CardRegTypeAdapter
import com.selvimex.android.icit.base.BaseActivity
import com.selvimex.android.icit.base.BaseViewModel
import com.selvimex.android.icit.databinding.ActivityCardRegBinding
import com.selvimex.android.icit.enum_.RxBusTypeEnum
import com.selvimex.android.icit.ext.apiService
import com.selvimex.android.icit.ext.showAlertDialogApply
import com.selvimex.android.icit.ext.singleClicks
import com.selvimex.android.icit.model.ClassListRequest
import com.selvimex.android.icit.model.ClassListResponse
import com.selvimex.android.icit.model.ClassUserList
import com.selvimex.android.icit.model.ClassUserListRequest
import com.selvimex.android.icit.model.ClassUserListResponse
import com.selvimex.android.icit.model.RfidNoUpdateResponse
import com.selvimex.android.icit.model.RfidUpdateRequest
import com.selvimex.android.icit.model.RxBusData
import com.selvimex.android.icit.util.RxBus
import com.selvimex.android.icit.util.UserInfo
import io.reactivex.observers.DisposableObserver

class CardRegActivity : BaseActivity<ActivityCardRegBinding, BaseViewModel>() {
    override val layoutResourceId: Int
        get() = R.layout.activity_card_reg

    override val viewModel: BaseViewModel by viewModels()

    /**
     * Holds the class list shown in rvType; it is filled once by the classList call.
     */
    private val typeAdapter: CardRegTypeAdapter = CardRegTypeAdapter()
    /**
     * Backs the rvChild grid. setItem replaces the whole user list, and setUser replaces one entry
     * by its position, so that position must still be valid when an event or response arrives.
     */
    private val childAdapter: CardRegChildAdapter = CardRegChildAdapter()

    /**
     * Holds the class whose users are shown. Only CLASS_SEARCH_ON_CHILD_SHOW changes it, and the
     * refresh button reads it.
     */
    private var classId = ""

    override fun initStartView() {
        this.window?.apply {
            // Before API 23 the theme-less resources.getColor overload is the one available; both
            // branches give the same white.
            statusBarColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                applicationContext.getColor(R.color.white)
            } else {
                applicationContext.resources.getColor(R.color.white)
            }
            // Asks for dark status bar icons, which keeps them readable on the white bar set
            // above.
            WindowInsetsControllerCompat(this, this.decorView).isAppearanceLightStatusBars = true
        }

        viewDataBinding.rvType.apply {
            layoutManager = LinearLayoutManager(this@CardRegActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = typeAdapter
        }
        viewDataBinding.rvChild.apply {
            // Below API 30 the width comes from Display.getSize; from API 30 on it comes from the
            // current window bounds. Both give pixels.
            val widthPx = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                val size = Point()
                windowManager.defaultDisplay.getSize(size)
                size.x
            } else {
                windowManager.currentWindowMetrics.bounds.width()
            }
            // Dividing by density turns pixels into dp, so the column choice below depends on
            // physical size and not on screen density.
            val dpWidth = widthPx / resources.displayMetrics.density

            // Ranges are inclusive and meet at their edges: a width of 570.05 dp gets 3
            // columns. For example, 1080 px at density 2.625 is about 411 dp, which gives 2
            // columns; 1600 px at density 2.0 is 800 dp, which gives 4.
            when (dpWidth) {
                in 1.0..570.0 -> {
                    layoutManager = GridLayoutManager(this@CardRegActivity, 2)
                }
                in 570.0..760.0 -> {
                    layoutManager = GridLayoutManager(this@CardRegActivity, 3)
                }
                in 760.0..950.0 -> {
                    layoutManager = GridLayoutManager(this@CardRegActivity, 4)
                }
                else -> {
                    // The else branch also covers widths under 1 dp, for example 0.5 dp, which
                    // also gets 5 columns.
                    layoutManager = GridLayoutManager(this@CardRegActivity, 5)
                }
            }

            adapter = childAdapter
        }

        // The response is cast to ClassListResponse; a different response type would throw
        // ClassCastException here.
        apiService("classList", ClassListRequest()) {
            typeAdapter.setItem((it as ClassListResponse).data)
        }

        // This first load sends only class_id. Later reloads also send login_id, user_id and
        // insti_id taken from UserInfo.loginData.
        apiService("classUserList", ClassUserListRequest(class_id = classId)) {
            childAdapter.setItem((it as ClassUserListResponse).data.classUserList)
        }
    }

    override fun initDataBinding() {
        // The subscription is added to compositeDisposable, the base class's container, rather
        // than being kept in a separate field.
        compositeDisposable.add(
            RxBus.subject.subscribeWith(
                object : DisposableObserver<Any>() {
                    override fun onNext(it: Any) {
                        if (it is RxBusData) {
                            // RxBus is shared, so only messages whose target matches this
                            // activity's tag are handled; all others are ignored.
                            if (it.target == tag) {
                                when (it.type) {
                                    RxBusTypeEnum.CARD_REG_REFRSH -> {
                                        // The data is expected to be a Pair of a grid position and
                                        // a ClassUserList, for example Pair(3, user). Any other
                                        // shape throws ClassCastException.
                                        childAdapter.setUser(
                                            (it.data as Pair<*, *>).first as Int,
                                            (it.data as Pair<*, *>).second as ClassUserList
                                        )
                                    }

                                    RxBusTypeEnum.CARD_REG_ALERT_SHOW -> {
                                        // Passes the position and user as extras. The user extra
                                        // only compiles because ClassUserList fits a Parcelable or
                                        // Serializable putExtra overload.
                                        startActivity(Intent(this@CardRegActivity, CardRegAlertActivity::class.java).also { intent ->
                                            intent.putExtra("position", (it.data as Pair<*, *>).first as Int)
                                            intent.putExtra("user", (it.data as Pair<*, *>).second as ClassUserList)
                                        })
                                    }

                                    // The Pair cast is unchecked, so a wrong element type shows up
                                    // only when position or user is used.
                                    RxBusTypeEnum.CARD_DEL_ALERT_SHOW -> {
                                        (it.data as Pair<Int, ClassUserList>).also { (position, user) ->
                                            val ok: String = getString(R.string.ok)
                                            val cancel: String = getString(R.string.cancel)
                                            // The dialog is posted to the main looper, so it is
                                            // built on the UI thread whichever thread emitted the
                                            // RxBus message.
                                            Handler(Looper.getMainLooper()).post {
                                                showAlertDialogApply {
                                                    setTitle("이미 사용중인 카드가 있습니다. 삭제하시겠습니까?")
                                                    setMessage("")
                                                    // Deletes the card by sending the user's class_id,
                                                    // user_id as class_user_id, and rfid_no. The grid
                                                    // entry at the captured position is then replaced
                                                    // with the user returned in the response.
                                                    setPositiveButton(ok) { dialog, _ ->
                                                        this@CardRegActivity.apiService(
                                                            "rfidNoDel",
                                                            RfidUpdateRequest(
                                                                class_id = user.class_id,
                                                                class_user_id = user.user_id,
                                                                rfid_no = user.rfid_no
                                                            )
                                                        ) { response ->
                                                            childAdapter.setUser(
                                                                position,
                                                                (response as RfidNoUpdateResponse).data
                                                            )
                                                        }

                                                        // The dialog closes at once and does not wait for
                                                        // the rfidNoDel response, which updates the grid
                                                        // later.
                                                        dialog.dismiss()
                                                    }
                                                    // Cancelling only closes the dialog; the grid stays
                                                    // unchanged.
                                                    setNegativeButton(cancel) { dialog, _ -> dialog.dismiss() }
                                                }
                                            }
                                        }
                                    }

                                    RxBusTypeEnum.CLASS_SEARCH_ON_CHILD_SHOW -> {
                                        // Stored so that the refresh button later reloads this
                                        // same class.
                                        classId = it.data as String

                                        // The !! on UserInfo.loginData throws NullPointerException
                                        // when no login data is set.
                                        this@CardRegActivity.apiService(
                                            "classUserList",
                                            ClassUserListRequest(
                                                login_id = UserInfo.loginData!!.login_id,
                                                user_id = UserInfo.loginData!!.user_id,
                                                insti_id = UserInfo.loginData!!.insti_id,
                                                class_id = classId
                                            )
                                        ) {
                                            childAdapter.setItem((it as ClassUserListResponse).data.classUserList)
                                        }
                                    }

                                    else -> {
                                    }
                                }
                            }
                        }
                    }

                    // Under the RxJava contract onError ends the subscription, so no later RxBus
                    // messages reach this screen after it is logged.
                    override fun onError(e: Throwable) {
                        Log.e(tag, "RxBus error - $e")
                    }

                    override fun onComplete() {
                    }
                }
            )
        )
    }

    override fun initAfterBinding() {
        // singleClicks filters repeated taps, so one press triggers a single back navigation.
        viewDataBinding.ivBack.singleClicks().subscribe {
            onBackPressed()
        }
        // Reloads the grid for the current classId with the same request fields used on a class
        // switch, replacing every item through setItem.
        viewDataBinding.ivRefresh.singleClicks().subscribe {
            apiService(
                "classUserList",
                ClassUserListRequest(
                    login_id = UserInfo.loginData!!.login_id,
                    user_id = UserInfo.loginData!!.user_id,
                    insti_id = UserInfo.loginData!!.insti_id,
                    class_id = classId
                )
            ) {
                childAdapter.setItem((it as ClassUserListResponse).data.classUserList)
            }
        }
    }
}
