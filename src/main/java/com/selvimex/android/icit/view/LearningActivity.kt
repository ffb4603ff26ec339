/*
 * Shows a class-based screen for managing children's field-trip participation: a horizontal list
 * of classes on top and a grid of children below, both filled from server calls made through
 * apiService. Taps inside the adapters reach this activity as RxBus events addressed to its tag,
 * which toggle a child's exclusion, show a notice, or switch the selected class. The selected
 * class id is kept in classId and reused by the refresh button and by the bulk start and end
 * actions, each of which reloads the child grid after the server answers. Setup runs through the
 * BaseActivity hooks initStartView, initDataBinding and initAfterBinding.
 */
package com.selvimex.android.icit.view

import android.graphics.Point
import android.os.Build
import android.util.Log
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.selvimex.android.icit.R
import com.selvimex.android.icit.adapter.LearningChildAdapter
import com.selvimex.android.icit.adapter.LearningTypeAdapter
import com.selvimex.android.icit.base.BaseActivity
import com.selvimex.android.icit.base.BaseViewModel
import com.selvimex.android.icit.databinding.ActivityLearningBinding
import com.selvimex.android.icit.enum_.RxBusTypeEnum
import com.selvimex.android.icit.ext.apiService
import com.selvimex.android.icit.ext.editDialog
import com.selvimex.android.icit.ext.hourMin
import com.selvimex.android.icit.ext.normalDialog
import com.selvimex.android.icit.ext.singleClicks
import com.selvimex.android.icit.model.ClassListRequest
import com.selvimex.android.icit.model.ClassListResponse
import com.selvimex.android.icit.model.ClassUserList
import com.selvimex.android.icit.model.ClassUserListRequest
import com.selvimex.android.icit.model.ClassUserListResponse
import com.selvimex.android.icit.model.RegUserAttendAllRequest
import com.selvimex.android.icit.model.RegUserAttendExceptResponse
import com.selvimex.android.icit.model.RegUserExceptRequest
import com.selvimex.android.icit.model.RxBusData
import com.selvimex.android.icit.util.RxBus
import com.selvimex.android.icit.util.UserInfo
import io.reactivex.observers.DisposableObserver

class LearningActivity : BaseActivity<ActivityLearningBinding, BaseViewModel>() {

    /**
     * Uses the plain BaseViewModel; in this screen every server call goes through the apiService
     * extension rather than the view model.
     */
    override val viewModel: BaseViewModel by viewModels()

    /**
     * Feeds the horizontal class list; it is filled only once, from the classList response in
     * initStartView.
     */
    private val learningTypeAdapter: LearningTypeAdapter = LearningTypeAdapter()
    /**
     * Holds the children shown in the grid and is the list the bulk actions read at tap time; it
     * is replaced wholesale by setItem or one row at a time by setUser, and is internal so other
     * code in the module can reach it.
     */
    internal val learningChildAdapter: LearningChildAdapter = LearningChildAdapter()

    override val layoutResourceId: Int
        get() = R.layout.activity_learning

    override fun initStartView() {
        // Paints the status bar white and sets its icons to the dark variant so they stay visible
        // on the white background.
        with(window) {
            // Context.getColor exists from API 23 (M); older versions fall back to the deprecated
            // Resources.getColor.
            statusBarColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                applicationContext.getColor(R.color.white)
            } else {
                applicationContext.resources.getColor(R.color.white)
            }

            WindowInsetsControllerCompat(this, decorView).isAppearanceLightStatusBars = true
        }

        viewDataBinding.apply {
            rvType.layoutManager = LinearLayoutManager(this@LearningActivity, LinearLayoutManager.HORIZONTAL, false)
            rvType.adapter = learningTypeAdapter

            rvChild.apply {
                // Screen width in pixels: older APIs read it from the default display, API 30 and
                // later from the current window bounds.
                val width = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    val point = Point()
                    windowManager.defaultDisplay.getSize(point)
                    point.x
                } else {
                    windowManager.currentWindowMetrics.bounds.width()
                }

                val density = resources.displayMetrics.density
                // Converts pixels to dp, for example 1080 px at density 2.625 gives about 411 dp.
                val dpWidth = width / density

                // column count by screen width in dp
                when (dpWidth) {
                    in 1.0..570.0 -> {
                        // The first matching branch wins, so a shared boundary such as exactly 570
                        // dp gives 2 columns, not 3. 411 dp gives 2 columns, 800 dp gives 4, and
                        // anything above 950 or below 1 falls through to 5.
                        layoutManager = GridLayoutManager(this@LearningActivity, 2)
                    }
                    in 570.0..760.0 -> {
                        layoutManager = GridLayoutManager(this@LearningActivity, 3)
                    }
                    in 760.0..950.0 -> {
                        layoutManager = GridLayoutManager(this@LearningActivity, 4)
                    }
                    else -> {
                        layoutManager = GridLayoutManager(this@LearningActivity, 5)
                    }
                }
                adapter = learningChildAdapter
            }

            // Loads the class list for the top row; the request is sent with no arguments set.
            this@LearningActivity.apiService(
                "classList",
                ClassListRequest()) {
                learningTypeAdapter.setItem((it as ClassListResponse).data)
            }

            // Runs before any class has been picked, so classId is still its empty initial value;
            // unlike the refresh and search calls, only class_id is set on this request.
            this@LearningActivity.apiService(
                "classUserList",
                ClassUserListRequest(class_id = classId)) {
                learningChildAdapter.setItem((it as ClassUserListResponse).data.classUserList)
            }
        }
    }

    override fun initDataBinding() {
        // Subscribes to the shared RxBus subject and keeps the subscription in compositeDisposable
        // so it can be disposed together with the activity's other subscriptions.
        compositeDisposable.add(
            RxBus.subject.subscribeWith(object : DisposableObserver<Any>() {
            override fun onNext(t: Any) {
                if (t is RxBusData) {
                    // Events carry a target, and only those addressed to this activity's tag are
                    // handled; events for other targets on the same bus are ignored here.
                    if (t.target == tag) {
                        when (t.type) {
                            // 현장학습 아이 등록/해제
                            RxBusTypeEnum.LEARNING_CHILD_SHOW -> {
                                // For this event, data must be a Pair of the row position and the
                                // tapped child; any other shape throws a ClassCastException at
                                // this cast.
                                val child: ClassUserList = (t.data as Pair<*, *>).second as ClassUserList

                                // Names that already contain the teacher title are left as they
                                // are; others get the child suffix. Each takes its own object
                                // particle for the confirmation text.
                                val name = if (child.name.contains("선생님")) {
                                    "${child.name}을"
                                } else {
                                    "${child.name} 어린이를"
                                }

                                // Flips the current flag: a child whose except_yn contains Y is
                                // sent N to be included again, and any other value is sent Y to be
                                // excluded.
                                val exceptYnType = if (child.except_yn.contains("Y")) {
                                    "N"
                                } else {
                                    "Y"
                                }

                                // Excluding asks for confirmation first, while including a child
                                // again is sent straight away without a dialog.
                                if (exceptYnType == "Y") {
                                    editDialog(
                                        msg = "$name 현장학습대상에서 제외 처리하시겠습니까? 보육통합정보 시스템에 현장학습어린이로 전송되지 않습니다."
                                    ) {
                                        this@LearningActivity.apiService(
                                            "regUserAttendExcept",
                                            RegUserExceptRequest(
                                                class_user_id = child.user_id,
                                                class_id = child.class_id,
                                                attend_time = hourMin(),
                                                except_yn = exceptYnType
                                            )
                                        ) {
                                            // On success the row at the tapped position is
                                            // replaced by a ClassUserList built from the server's
                                            // response, so the grid shows the server's except_yn
                                            // and state rather than the locally flipped value.
                                            learningChildAdapter.setUser((t.data as Pair<*, *>).first as Int, ClassUserList(
                                                (it as RegUserAttendExceptResponse).data.user_id,
                                                it.data.parent_name,
                                                it.data.parent_id,
                                                it.data.class_id,
                                                it.data.tel_no,
                                                it.data.name,
                                                it.data.rfid_no,
                                                it.data.class_name,
                                                it.data.user_attnd_state_nm,
                                                it.data.except_yn
                                            ))
                                        }

                                    }
                                } else {
                                    this@LearningActivity.apiService(
                                        "regUserAttendExcept",
                                        RegUserExceptRequest(
                                            class_user_id = child.user_id,
                                            class_id = child.class_id,
                                            attend_time = hourMin(),
                                            except_yn = exceptYnType
                                        )
                                    ) {
                                        // Same row replacement as the confirmed branch, again
                                        // taking the position from the Pair's first element.
                                        learningChildAdapter.setUser((t.data as Pair<*, *>).first as Int, ClassUserList(
                                            (it as RegUserAttendExceptResponse).data.user_id,
                                            it.data.parent_name,
                                            it.data.parent_id,
                                            it.data.class_id,
                                            it.data.tel_no,
                                            it.data.name,
                                            it.data.rfid_no,
                                            it.data.class_name,
                                            it.data.user_attnd_state_nm,
                                            it.data.except_yn
                                        ))
                                    }
                                }
                            }
                            // 인정결석한 어린이는 현장학습에서 제외 불가
                            RxBusTypeEnum.LEARNED_CHILD -> {
                                normalDialog(
                                    msg = "인정결석을 한 어린이여서 현장학습에서 제외 할 수 없습니다."
                                )
                            }
                            // search Class -> ClassUserList
                            RxBusTypeEnum.CLASS_SEARCH_ON_CHILD_SHOW -> {
                                // Stores the chosen class so later refreshes and bulk actions
                                // target it; data must be a String or the cast throws.
                                classId = t.data as String

                                // Reloads the grid for the new class; loginData is
                                // force-unwrapped, so a null login throws a NullPointerException
                                // here.
                                this@LearningActivity.apiService(
                                    "classUserList",
                                    ClassUserListRequest(
                                        login_id = UserInfo.loginData!!.login_id,
                                        user_id = UserInfo.loginData!!.user_id,
                                        insti_id = UserInfo.loginData!!.insti_id,
                                        class_id = classId
                                    )
                                ) {
                                    learningChildAdapter.setItem((it as ClassUserListResponse).data.classUserList)
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }

            // Under the RxJava observer contract no further events arrive after onError, so once
            // an error is logged this screen stops reacting to bus messages.
            override fun onError(e: Throwable) {
                Log.e(tag, "RxBus error - $e")
            }

            override fun onComplete() {}
        }))
    }

    /**
     * Empty until a CLASS_SEARCH_ON_CHILD_SHOW event sets it; read by initStartView, the refresh
     * button and both bulk actions.
     */
    private var classId: String = ""

    override fun initAfterBinding() {
        viewDataBinding.apply {
            // Refresh reloads the children for the current classId, sending the same login fields
            // as the class search and with the same force-unwrap of loginData.
            ivRefresh.singleClicks().subscribe {
                this@LearningActivity.apiService(
                    "classUserList",
                    ClassUserListRequest(
                        login_id = UserInfo.loginData!!.login_id,
                        user_id = UserInfo.loginData!!.user_id,
                        insti_id = UserInfo.loginData!!.insti_id,
                        class_id = classId
                    )
                ) {
                    learningChildAdapter.setItem((it as ClassUserListResponse).data.classUserList)
                }
            }

            tvAllAttend.singleClicks().subscribe {
                // 전체 현장학습 시작 처리
                val request = ArrayList<String>()
                val exceptList = ArrayList<String>()
                // Splits the shown children: those whose except_yn is not Y and whose
                // user_attnd_state_nm is not 결석 go into request, and the rest are only counted.
                // With 10 children, 2 excluded and 1 with that state, 7 ids are sent and the
                // dialog reports 3.
                for (item in learningChildAdapter.getItem()) {
                    if (item.except_yn != "Y" && item.user_attnd_state_nm != "결석") {
                        request.add(item.user_id)
                    } else {
                        exceptList.add(item.user_id)
                    }
                }

                editDialog(
                    msg = "어린이들의 현장학습 시작을 처리 하시겠습니까?\n제외된 인원 ${exceptList.size}명"
                ) {
                    // Start sends attend_type 4 with resncode 3 for the collected ids; after
                    // success the whole list is reloaded from the server rather than patched row
                    // by row.
                    this@LearningActivity.apiService(
                        "regUserAttendAll",
                        RegUserAttendAllRequest(resncode = "3", attend_type = "4", class_user_ids = request, class_id = classId))
                    {
                        this@LearningActivity.apiService(
                            "classUserList",
                            ClassUserListRequest(class_id = classId)
                        ) {
                            learningChildAdapter.setItem((it as ClassUserListResponse).data.classUserList)
                        }
                    }
                }
            }

            tvAllGoHome.singleClicks().subscribe {
                // 전체 현장학습 종료 처리
                val request = ArrayList<String>()
                val exceptList = ArrayList<String>()
                // Same split as the start action, recomputed from the adapter at tap time so it
                // reflects any exclusions made since the list was loaded.
                for (item in learningChildAdapter.getItem()) {
                    if (item.except_yn != "Y" && item.user_attnd_state_nm != "결석") {
                        request.add(item.user_id)
                    } else {
                        exceptList.add(item.user_id)
                    }
                }

                editDialog(
                    msg = "어린이들의 현장학습 종료를 처리 하시겠습니까?\n제외된 인원 ${exceptList.size}명"
                ) {
                    // End differs from start only in sending attend_type 5; the reload that
                    // follows again sets only class_id on its request.
                    this@LearningActivity.apiService(
                        "regUserAttendAll",
                        RegUserAttendAllRequest(resncode = "3", attend_type = "5", class_user_ids = request, class_id = classId)
                    ) {
                        this@LearningActivity.apiService(
                            "classUserList",
                            ClassUserListRequest(class_id = classId)
                        ) {
                            learningChildAdapter.setItem((it as ClassUserListResponse).data.classUserList)
                        }
                    }
                }
            }

            ivBack.singleClicks().subscribe {
                // Hands off to the activity's standard back handling.
                onBackPressed()
            }
        }
    }
}
