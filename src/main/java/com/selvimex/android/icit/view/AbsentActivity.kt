/*
 * Shows a screen for recording absences: a horizontal strip of classes on top and a grid of
 * children below, each filled from server requests made through apiService. Picking a child
 * arrives as an RxBus event. The activity answers by opening a modal dialog where one of six
 * reason options is chosen and submitted as an absence record. After that, the grid entry is
 * replaced with the server's returned data and a confirmation screen is started. A separate bus
 * event switches the grid to another class, and the refresh button repeats that same
 * class-filtered request; the classId field is the state shared between these paths, written by
 * the bus handler and read by the refresh button.
 */
package com.selvimex.android.icit.view

import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Window
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsControllerCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvimex.android.icit.R
import com.selvimex.android.icit.adapter.AbsentChildAdapter
import com.selvimex.android.icit.adapter.AbsentTypeAdapter
import com.selvimex.android.icit.base.BaseActivity
import com.selvimex.android.icit.base.BaseViewModel
import com.selvimex.android.icit.databinding.ActivityAbsentBinding
import com.selvimex.android.icit.databinding.ChildAbsentAlertBinding
import com.selvimex.android.icit.enum_.RxBusTypeEnum
import com.selvimex.android.icit.ext.apiService
import com.selvimex.android.icit.ext.hourMin
import com.selvimex.android.icit.ext.createAlertDialog
import com.selvimex.android.icit.ext.singleClicks
import com.selvimex.android.icit.model.ClassListRequest
import com.selvimex.android.icit.model.ClassListResponse
import com.selvimex.android.icit.model.ClassUserList
import com.selvimex.android.icit.model.ClassUserListRequest
import com.selvimex.android.icit.model.ClassUserListResponse
import com.selvimex.android.icit.model.RegUserAttendRequest
import com.selvimex.android.icit.model.RxBusData
import com.selvimex.android.icit.model.UserAttendResponse
import com.selvimex.android.icit.util.RxBus
import com.selvimex.android.icit.util.UserInfo
import io.reactivex.observers.DisposableObserver

/**
 * Uses the plain BaseViewModel; all network work here goes through the apiService extension called
 * on the activity itself, and results are pushed straight into the two adapters.
 */
class AbsentActivity : BaseActivity<ActivityAbsentBinding, BaseViewModel>() {

    /**
     * Obtained through the viewModels delegate, so the instance is created lazily on first access
     * and kept across configuration changes for this activity.
     */
    override val viewModel: BaseViewModel by viewModels()
    /**
     * Holds the class list shown in the horizontal rvType strip; filled once from the classList
     * response in initStartView.
     */
    private val absentTypeAdapter: AbsentTypeAdapter = AbsentTypeAdapter()
    /**
     * Holds the children shown in the rvChild grid; its whole list is replaced by setItem on every
     * classUserList response, and a single entry is replaced by setUser after an absence is
     * submitted.
     */
    private val absentChildAdapter: AbsentChildAdapter = AbsentChildAdapter()
    /**
     * Class filter for the child list, written only by the CLASS_SEARCH_ON_CHILD_SHOW bus event
     * and read by the initial request and the refresh button; until that event arrives it keeps
     * its initial value.
     */
    private var classId: String = ""

    /**
     * Layout resource reported to BaseActivity; ActivityAbsentBinding is the data binding class
     * generated from it.
     */
    override val layoutResourceId: Int get() {
        return R.layout.activity_absent
    }

    /**
     * Sets up the status bar, both RecyclerViews and their first data loads; the grid's column
     * count is fixed here from the window width and is not recomputed anywhere else in this class.
     */
    override fun initStartView() {
        val window: Window = window
        // Context.getColor exists only from API 23 (M), so older devices fall back to the
        // deprecated Resources.getColor, which reads the same color resource.
        window.statusBarColor =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) applicationContext.getColor(R.color.white) else applicationContext.resources.getColor(R.color.white)
        // Light-appearance status bars draw dark icons, which keeps them visible over the white
        // background set just above.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
            true
        val activity = this@AbsentActivity
        viewDataBinding.apply {
            // The class strip scrolls sideways in one row; false keeps the normal left-to-right
            // item order.
            rvType.layoutManager = LinearLayoutManager(
                activity,
                RecyclerView.HORIZONTAL, false
            )
            // Attached right away, the strip stays empty until the classList response below calls
            // setItem.
            rvType.adapter = absentTypeAdapter
            val widthPx: Int
            // Display.getSize is deprecated from API 30 (R), where WindowMetrics gives the current
            // window bounds instead; both branches yield the window width in pixels.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                val point = Point()
                windowManager.defaultDisplay.getSize(point)
                widthPx = point.x
            } else {
                widthPx = windowManager.currentWindowMetrics.bounds.width()
            }
            // Converting pixels to dp divides by the display density: a 1080 px wide window at
            // density 2.625 gives about 411 dp, which selects two columns below, while 1920 px at
            // density 2.0 gives 960 dp and five columns.
            val dp = (widthPx / resources.displayMetrics.density).toDouble()
            // Column count of the child grid depends on the screen width in dp
            when {
                // Branches are tested top to bottom, so a width of exactly 570 dp matches this
                // first range and gets two columns even though the next range also includes 570;
                // likewise exactly 760 dp gets three columns.
                dp in 1.0..570.0 -> {
                    rvChild.layoutManager = GridLayoutManager(
                        activity,
                        2
                    )
                }
                dp in 570.0..760.0 -> {
                    rvChild.layoutManager = GridLayoutManager(
                        activity,
                        3
                    )
                }
                // From 760 up to and including 950 dp four columns are used; anything wider, such
                // as 960 dp, falls through to the else branch with five.
                dp in 760.0..950.0 -> {
                    rvChild.layoutManager = GridLayoutManager(
                        activity,
                        4
                    )
                }
                else -> {
                    rvChild.layoutManager = GridLayoutManager(
                        activity,
                        5
                    )
                }
            }
            // The grid shows nothing until the classUserList response below calls setItem on this
            // adapter.
            rvChild.adapter = absentChildAdapter
            // Requests the class list with a default ClassListRequest and hands the response's
            // data straight to the strip adapter; the cast expects apiService to deliver a
            // ClassListResponse for this request name.
            activity.apiService(
                "classList", ClassListRequest()
            ) {
                absentTypeAdapter.setItem((it as ClassListResponse).data)
            }
            // Loads the first child list using classId, which no bus event has set yet at this
            // point, so the request carries the field's initial value.
            activity.apiService(
                "classUserList", ClassUserListRequest(class_id = classId)
            ) {
                // setItem replaces the grid's whole list with the classUserList of the response.
                absentChildAdapter.setItem((it as ClassUserListResponse).data.classUserList)
            }
        }
    }


    /**
     * Subscribes to the shared RxBus subject and reacts only to RxBusData events whose target
     * equals this activity's tag; other objects posted on the bus, which emits Any, are skipped.
     */
    override fun initDataBinding() {
        // The observer is held in compositeDisposable so that disposing that container detaches it
        // from the bus.
        compositeDisposable.add(
            RxBus.subject.subscribeWith(object : DisposableObserver<Any>() {
                override fun onComplete() {}
                override fun onNext(t: Any) {
                    if (t is RxBusData) {
                        // Events carry a target so several screens can share the one bus subject;
                        // matching on tag limits handling to events addressed to this activity.
                        if (t.target == tag) {
                            when (t.type) {
                                RxBusTypeEnum.ABSENT_CHILD_SHOW -> {
                                    val activity = this@AbsentActivity
                                    // For this event type the payload must be a Pair whose second
                                    // value is a ClassUserList; that child supplies the dialog's
                                    // label and the ids sent on submit.
                                    val user = (t.data as Pair<Int, ClassUserList>).second
                                    // Posting to the main looper builds and shows the dialog on
                                    // the UI thread, whichever thread delivered the bus event.
                                    Handler(
                                        Looper.getMainLooper()
                                    ).post {
                                        val dialog = activity.createAlertDialog()
                                        // Holds the selected reason code, captured by every option
                                        // lambda and the submit lambda below; it starts at "1",
                                        // the same code the tvAccident option sets, so submitting
                                        // without tapping an option sends that code.
                                        var resnCode: String = "1"
                                        // Inflated with a null parent because the view is handed
                                        // to the dialog through setView rather than attached to a
                                        // layout here.
                                        val binding: ChildAbsentAlertBinding =
                                            DataBindingUtil.inflate(
                                                LayoutInflater.from(activity),
                                                R.layout.child_absent_alert,
                                                null,
                                                false
                                            )
                                        dialog.setView(binding.root)
                                        // Non-cancelable, so back presses and outside taps do not
                                        // close it; only tvCancel or tvSubmit dismiss it.
                                        dialog.setCancelable(false)
                                        // Replaces the dialog window's default background with the
                                        // dialog_background drawable.
                                        dialog.window!!.setBackgroundDrawable(activity.getDrawable(R.drawable.dialog_background))
                                        // Label is the class name and the child's name joined by a
                                        // single space.
                                        binding.tvChildInfo.text =
                                            user.class_name.plus(" ").plus(user.name)
                                        // The six options act as one hand-built radio group: a tap
                                        // stores its code in resnCode and redraws all six left
                                        // drawables, green for the tapped one and gray for the
                                        // other five, so exactly one shows as checked.
                                        binding.tvAccident.singleClicks().subscribe {
                                            resnCode = "1"
                                            binding.tvAccident.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_green),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvChildBirth.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvInfection.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvMicroDust.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvAnActOfGod.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvCorona.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                        }
                                        // Same pattern as tvAccident with code "2"; only
                                        // tvChildBirth gets the green drawable.
                                        binding.tvChildBirth.singleClicks().subscribe {
                                            resnCode = "2"
                                            binding.tvAccident.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvChildBirth.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_green),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvInfection.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvMicroDust.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvAnActOfGod.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvCorona.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                        }
                                        // Same pattern with code "3"; only tvInfection gets the
                                        // green drawable.
                                        binding.tvInfection.singleClicks().subscribe {
                                            resnCode = "3"
                                            binding.tvAccident.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvChildBirth.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvInfection.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_green),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvMicroDust.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvAnActOfGod.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvCorona.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                        }
                                        // Same pattern with code "4"; only tvMicroDust gets the
                                        // green drawable.
                                        binding.tvMicroDust.singleClicks().subscribe {
                                            resnCode = "4"
                                            binding.tvAccident.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvChildBirth.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvInfection.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvMicroDust.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_green),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvAnActOfGod.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvCorona.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                        }
                                        // Same pattern with code "5"; only tvAnActOfGod gets the
                                        // green drawable.
                                        binding.tvAnActOfGod.singleClicks().subscribe {
                                            resnCode = "5"
                                            binding.tvAccident.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvChildBirth.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvInfection.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvMicroDust.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvAnActOfGod.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_green),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvCorona.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                        }
                                        // Unlike the other five numeric codes, this option stores
                                        // the letter "b"; it is sent unchanged as resncode.
                                        binding.tvCorona.singleClicks().subscribe {
                                            resnCode = "b"
                                            binding.tvAccident.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvChildBirth.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvInfection.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvMicroDust.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvAnActOfGod.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_gray),
                                                null,
                                                null,
                                                null
                                            )
                                            binding.tvCorona.setCompoundDrawablesWithIntrinsicBounds(
                                                activity.getDrawable(R.drawable.svg_ic_check_button_green),
                                                null,
                                                null,
                                                null
                                            )
                                        }
                                        // Closes the dialog without any request; the grid is left
                                        // untouched.
                                        binding.tvCancel.singleClicks().subscribe {
                                            dialog.dismiss()
                                        }
                                        // Sends the absence record built from the tapped child's
                                        // ids, the current time from hourMin, a fixed attend_type
                                        // of "3", msg_to_parent_yn "Y", and whichever resnCode is
                                        // selected at the moment of the tap.
                                        binding.tvSubmit.singleClicks().subscribe {
                                            activity.apiService(
                                                "regUserAttend", RegUserAttendRequest(
                                                    class_user_id = user.user_id,
                                                    class_id = user.class_id,
                                                    attend_time = hourMin(),
                                                    attend_type = "3",
                                                    msg_to_parent_yn = "Y",
                                                    resncode = resnCode
                                                )
                                            ) {
                                                // The grid entry is rebuilt from the server's reply
                                                // rather than from the local user object, so the
                                                // grid shows the values the server returned.
                                                val response = it as UserAttendResponse
                                                val attendType = response.data.attend_type
                                                // Maps the returned attend_type to one of three
                                                // display labels: "1" or "4" give the first, "2" or
                                                // "5" the second, and any other value, including the
                                                // "3" sent above, gives the third.
                                                val state: String =
                                                    if (attendType == "1" || attendType == "4") "등원"
                                                    else if (attendType == "2" || attendType == "5") "하원"
                                                    else "결석"
                                                // setUser receives the Int from the event's pair as
                                                // its first argument, along with a new
                                                // ClassUserList; the nine constructor arguments are
                                                // positional, so their order has to match that
                                                // class's parameters.
                                                absentChildAdapter.setUser((t.data as Pair<Int, ClassUserList>).first,
                                                    ClassUserList(
                                                        response.data.user_id,
                                                        response.data.parent_name,
                                                        response.data.parent_id,
                                                        response.data.class_id,
                                                        response.data.tel_no,
                                                        response.data.name,
                                                        response.data.rfid_no,
                                                        response.data.class_name,
                                                        state
                                                    ))
                                                // Starts AbsentSuccessActivity with the returned
                                                // class name and child name as the "room" and "name"
                                                // extras.
                                                activity.startActivity(
                                                    Intent(
                                                        activity,
                                                        AbsentSuccessActivity::class.java
                                                    ).apply {
                                                        putExtra("room", response.data.class_name)
                                                        putExtra("name", response.data.name)
                                                    }
                                                )
                                            }
                                            // Dismissal follows the apiService call in the same
                                            // handler, so the dialog closes on tap without
                                            // depending on the response lambda; the grid update
                                            // and the next screen happen inside that lambda.
                                            dialog.dismiss()
                                        }
                                        // Shown only after all click handlers are attached.
                                        dialog.show()
                                    }
                                }
                                // Switches the grid to another class: the payload is taken as the
                                // class id string, stored in classId for later refreshes, and a
                                // classUserList request is made with the logged-in user's ids.
                                RxBusTypeEnum.CLASS_SEARCH_ON_CHILD_SHOW -> {
                                    classId = t.data as String
                                    // UserInfo.loginData!! throws if no login data is held, so
                                    // this path requires that login data has already been stored.
                                    this@AbsentActivity.apiService(
                                        "classUserList",
                                        ClassUserListRequest(
                                            login_id = UserInfo.loginData!!.login_id,
                                            user_id = UserInfo.loginData!!.user_id,
                                            insti_id = UserInfo.loginData!!.insti_id,
                                            class_id = classId
                                        )
                                    ) {
                                        // Replaces the whole grid list with the newly selected
                                        // class's children.
                                        absentChildAdapter.setItem((it as ClassUserListResponse).data.classUserList)
                                    }
                                }
                                else -> {}
                            }
                        }
                    }
                }

                // Only logs; under the RxJava contract an observer that receives onError gets no
                // further events, so bus handling stops for this activity after that.
                override fun onError(e: Throwable) {
                    Log.e(tag, "RxBus error - $e")
                }
            })
        )
    }

    /**
     * Wires the toolbar buttons; both react through singleClicks.
     */
    override fun initAfterBinding() {
        val activity = this@AbsentActivity
        viewDataBinding.apply {
            // Back delegates to the activity's normal back handling.
            ivBack.singleClicks().subscribe {
                activity.onBackPressed()
            }
            // Repeats the class-filtered classUserList request with the last stored classId and
            // replaces the grid list on response; the same loginData!! requirement applies here.
            ivRefresh.singleClicks().subscribe {
                activity.apiService(
                    "classUserList", ClassUserListRequest(
                        login_id = UserInfo.loginData!!.login_id,
                        user_id = UserInfo.loginData!!.user_id,
                        insti_id = UserInfo.loginData!!.insti_id,
                        class_id = classId
                    )
                ) {
                    absentChildAdapter.setItem((it as ClassUserListResponse).data.classUserList)
                }
            }
        }
    }
}
