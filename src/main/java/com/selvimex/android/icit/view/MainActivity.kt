/*
 * Runs an attendance screen that shows the institution name and counts from UserInfo.loginData, a
 * minute clock, and an arrival/departure toggle held in attend_type. Digit key-up events build up
 * the rfid string. Enter, numpad enter or space sends that string with the current attend_type to
 * regUserAttendRfid, then shows the result with a sound for about two seconds. initStartView
 * aligns the clock to the minute, starts a 10-second auto-departure check and registers a Wi-Fi
 * callback; onDestroy undoes the callback and the shared handler's posts. A LOGOUT event on RxBus
 * clears the session and the stored credentials, then opens the login screen.
 */
package com.selvimex.android.icit.view

import android.content.Context
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsControllerCompat
import com.selvimex.android.icit.R
import com.selvimex.android.icit.base.BaseActivity
import com.selvimex.android.icit.base.BaseViewModel
import com.selvimex.android.icit.databinding.ActivityMainBinding
import com.selvimex.android.icit.enum_.RxBusTypeEnum
import com.selvimex.android.icit.ext.apiService
import com.selvimex.android.icit.ext.now
import com.selvimex.android.icit.ext.pref
import com.selvimex.android.icit.ext.singleClicks
import com.selvimex.android.icit.model.LoginResponse
import com.selvimex.android.icit.model.MainRefreshRequest
import com.selvimex.android.icit.model.RegUserAttendRfidRequest
import com.selvimex.android.icit.model.RxBusData
import com.selvimex.android.icit.model.UserAttendResponse
import com.selvimex.android.icit.util.RxBus
import com.selvimex.android.icit.util.UserInfo
import io.reactivex.observers.DisposableObserver
import java.util.Calendar
import java.util.Date
import kotlin.math.roundToInt

class MainActivity : BaseActivity<ActivityMainBinding, BaseViewModel>() {

    override val layoutResourceId: Int = R.layout.activity_main

    override val viewModel: BaseViewModel by viewModels()

    /**
     * Read and written through the pref delegate with an empty default; the LOGOUT branch sets
     * both back to empty.
     */
    var id by pref("")
    var pw by pref("")

    /**
     * "1" pairs with the tvGo/clAttend panel and "2" with the tvBack/clGoHome panel; the click
     * handlers and goHome set it, and dispatchKeyEvent sends it with each card read.
     */
    var attend_type = "1"

    /**
     * Built up one digit per key-up event and emptied only after a terminator key sends it, so any
     * other key leaves the digits gathered so far in place.
     */
    var rfid = ""

    /**
     * With the defaults of 12 and 0, goHome switches to departure mode at any moment after today's
     * 12:00:00.
     */
    var autoGoHomeHour by pref(12) // 자동 하원시간 설정 데이터
    var autoGoHomeMin by pref(0)
    var isAutoGoHome by pref(true)      // 자동하원 여부 데이터

    // The clock and auto-departure loops post here, so onDestroy can cancel them all.
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The clock is set once at once and again at the next minute boundary; after that
     * recursiveTime refreshes it every minute, goHome applies the cutoff before the first render,
     * and refresh needs loginData to be present already.
     */
    override fun initStartView() {

        // 기기 상태바를 유치원 색상으로 변경
        val window = window

        // Context.getColor(int) exists only from API 23, so older devices use the deprecated
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = applicationContext.getColor(R.color.green)
        } else {
            window.statusBarColor = applicationContext.resources.getColor(R.color.green)
        }

        // 상태바 글자 색상 변경
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false

        // 버전 표기
        viewDataBinding.TvVer.text = "Version : 1.0.1"

        // '현재시각:초' 에서 초를 기준으로 1분을 만들어 주기
        val diff = 60 - (now().split(":"))[2].toInt()

        setTime()

        // diff is the number of seconds left in the current minute; if now() ends in ":42", diff
        // is 18 and the first tick fires 18000 ms later, so every later tick lands on the minute.
        handler.postDelayed(
            {
                setTime()
                recursiveTime()
            }, (diff * 1000).toLong()
        )

        // 자동 하원시간 이후 하원하기 버튼으로 자동 클릭
        if (isAutoGoHome) goHome()

        // 유치원 정보 초기 표기
        refresh()

        // 자동하원 시간 체크 시작
        autoGoHome()

        // 와이파이 네트워크 연결 체크
        wifiCheck()
    }

    // RxBus 로그아웃 이벤트 처리
    override fun initDataBinding() {
        // Subscribes for this screen's lifetime through compositeDisposable; only RxBusData whose
        // target equals this activity's tag is acted on, and every other event is ignored.
        compositeDisposable.add(
            RxBus.subject.subscribeWith(object : DisposableObserver<Any>() {
                override fun onNext(event: Any) {
                    when (event) {
                        is RxBusData -> {
                            if (event.target == tag) {
                                when (event.type) {
                                    // Logout clears the in-memory session and the persisted id and
                                    // pw before posting the navigation, so the next screen finds
                                    // no saved credentials.
                                    RxBusTypeEnum.LOGOUT -> {
                                        UserInfo.loginData = null
                                        id = ""
                                        pw = ""
                                        viewModel.startActivity.postEvent(LoginActivity::class.java to true)
                                    }
                                    else -> {}
                                }
                            }
                        }
                    }
                }

                // Under the RxJava contract, an error ends this subscription, so logout events
                // after that are no longer received.
                override fun onError(throwable: Throwable) {
                    Log.e(tag, "RxBus error - $throwable")
                }

                override fun onComplete() {}
            })
        )
    }

    override fun initAfterBinding() {

        with(viewDataBinding) {
            // Selecting arrival restyles both tabs and swaps the panels; goHome's else branch
            // repeats these same steps and has to be kept in step with this block.
            tvGo.singleClicks().subscribe {
                attend_type = "1"
                tvGo.background = getDrawable(R.drawable.main_top_button_background)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tvGo.setTextColor(getColor(R.color.white))
                } else {
                    tvGo.setTextColor(applicationContext.resources.getColor(R.color.white))
                }

                tvBack.background = null
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tvBack.setTextColor(getColor(R.color.main_gray))
                } else {
                    tvBack.setTextColor(applicationContext.resources.getColor(R.color.main_gray))
                }

                clAttend.visibility = View.VISIBLE
                clGoHome.visibility = View.GONE
                clNotCard.apply {
                    // Height changeDP(0) is 0 px; with both top and bottom constraints,
                    // ConstraintLayout treats 0 as match-constraints, so clNotCard stretches from
                    // guideline6 to guideline7 and sits horizontally between guideline1 and
                    // guideline2.
                    layoutParams = ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        changeDP(0)
                    ).apply {
                        topToBottom = guideline6.id
                        leftToLeft = guideline1.id
                        rightToRight = guideline2.id
                        bottomToBottom = guideline7.id
                    }
                }
            }

            // Mirror of the tvGo handler for departure mode; it matches goHome's first branch.
            tvBack.singleClicks().subscribe {
                attend_type = "2"
                tvBack.background = getDrawable(R.drawable.main_top_button_background)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tvBack.setTextColor(getColor(R.color.white))
                } else {
                    tvBack.setTextColor(applicationContext.resources.getColor(R.color.white))
                }

                tvGo.background = null
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tvGo.setTextColor(getColor(R.color.main_gray))
                } else {
                    tvGo.setTextColor(applicationContext.resources.getColor(R.color.main_gray))
                }

                clGoHome.visibility = View.VISIBLE
                clAttend.visibility = View.GONE
                clNotCard.apply {
                    layoutParams = ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        changeDP(0)
                    ).apply {
                        topToBottom = guideline6.id
                        leftToLeft = guideline1.id
                        rightToRight = guideline2.id
                        bottomToBottom = guideline7.id
                    }
                }
            }

            lvNavi.singleClicks().subscribe {
                drawerLayout.openDrawer(Gravity.START)
            }

            lvRefresh.singleClicks().subscribe {
                // The result is cast to LoginResponse, so any other type throws here; loginData is
                // replaced before refresh() reads it back into the labels.
                apiService("mainRefresh", MainRefreshRequest()) { result ->
                    val response = result as LoginResponse
                    UserInfo.loginData = response.data
                    refresh()
                }
            }

            nvSetting.singleClicks().subscribe {
                // The destination opens only if the drawer is open when the item is tapped; when
                // it is closed, the default empty falseEdit runs and nothing happens.
                drawerClose({ viewModel.startActivity.postEvent(SettingActivity::class.java to false) })
            }

            tvCheck.singleClicks().subscribe {
                drawerClose({ viewModel.startActivity.postEvent(ManualActivity::class.java to false) })
            }

            tvAbsent.singleClicks().subscribe {
                drawerClose({ viewModel.startActivity.postEvent(AbsentActivity::class.java to false) })
            }

            tvLearning.singleClicks().subscribe {
                drawerClose({ viewModel.startActivity.postEvent(LearningActivity::class.java to false) })
            }

            tvCardInsert.singleClicks().subscribe {
                drawerClose({ viewModel.startActivity.postEvent(CardRegActivity::class.java to false) })
            }

            tvAttendanceView.singleClicks().subscribe {
                drawerClose({ viewModel.startActivity.postEvent(LogActivity::class.java to false) })
            }
        }
    }

    // dp 변환
    private fun changeDP(value: Int): Int = (value * resources.displayMetrics.density).roundToInt()

    // 현재시간 셋팅
    private fun setTime() {
        // Index 0 is the hour and index 1 the minute; "15:07" becomes "오후3:07", "12:30" stays
        // "오후12:30", and "09:05" keeps its leading zero as "오전09:05".
        val list = now().split(":")

        val time = StringBuilder()

        if (list[0].toInt() < 12) {
            time.append("오전")
        } else {
            time.append("오후")
        }

        if (list[0].toInt() > 12) {
            time.append(list[0].toInt() - 12)
            time.append(":")
            time.append(list[1])
        } else {
            time.append(list[0])
            time.append(":")
            time.append(list[1])
        }

        viewDataBinding.tvTime.text = time.toString()
    }

    // 하원 설정시간 이후면 하원하기로 자동 클릭
    private fun goHome() {
        // Builds today's date at the configured hour and minute with seconds set to 0;
        // milliseconds keep their current value because only SECOND is reset.
        val setCal = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, autoGoHomeHour)
            set(Calendar.MINUTE, autoGoHomeMin)
            set(Calendar.SECOND, 0)
        }.time

        val nowCal = Date(System.currentTimeMillis())

        with(viewDataBinding) {
            // Strictly later than the cutoff means departure mode, otherwise arrival. autoGoHome
            // calls this every 10 s while isAutoGoHome is true, so a manual tab choice that
            // disagrees with the clock is reverted within 10 seconds.
            if (nowCal > setCal) {
                attend_type = "2"
                tvBack.background = getDrawable(R.drawable.main_top_button_background)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tvBack.setTextColor(getColor(R.color.white))
                } else {
                    tvBack.setTextColor(applicationContext.resources.getColor(R.color.white))
                }

                tvGo.background = null
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tvGo.setTextColor(getColor(R.color.main_gray))
                } else {
                    tvGo.setTextColor(applicationContext.resources.getColor(R.color.main_gray))
                }

                clGoHome.visibility = View.VISIBLE
                clAttend.visibility = View.GONE
                clNotCard.apply {
                    layoutParams = ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        changeDP(0)
                    ).apply {
                        topToBottom = guideline6.id
                        leftToLeft = guideline1.id
                        rightToRight = guideline2.id
                        bottomToBottom = guideline7.id
                    }
                }
            } else {
                attend_type = "1"
                tvGo.background = getDrawable(R.drawable.main_top_button_background)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tvGo.setTextColor(getColor(R.color.white))
                } else {
                    tvGo.setTextColor(applicationContext.resources.getColor(R.color.white))
                }

                tvBack.background = null
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tvBack.setTextColor(getColor(R.color.main_gray))
                } else {
                    tvBack.setTextColor(applicationContext.resources.getColor(R.color.main_gray))
                }

                clAttend.visibility = View.VISIBLE
                clGoHome.visibility = View.GONE
                clNotCard.apply {
                    layoutParams = ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        changeDP(0)
                    ).apply {
                        topToBottom = guideline6.id
                        leftToLeft = guideline1.id
                        rightToRight = guideline2.id
                        bottomToBottom = guideline7.id
                    }
                }
            }
        }
    }

    // 네비 닫기
    private fun drawerClose(trueEdit: () -> Unit = {}, falseEdit: () -> Unit = {}) {
        // Callers put the action in trueEdit, so it runs only when an open drawer was just closed.
        if (viewDataBinding.drawerLayout.isDrawerOpen(Gravity.START)) {
            viewDataBinding.drawerLayout.closeDrawer(Gravity.START)
            trueEdit()
        } else {
            falseEdit()
        }
    }

    /**
     * Only key-up events are handled, and the method returns true for every event without calling
     * super, so no key ever reaches the focused view's normal dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {

        if (event != null) {
            if (event.action == KeyEvent.ACTION_UP) {
                if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back first closes an open drawer and only leaves through onBackPressed when
                    // the drawer is already closed.
                    if (viewDataBinding.drawerLayout.isDrawerOpen(Gravity.START)) {
                        viewDataBinding.drawerLayout.closeDrawer(Gravity.START)
                    } else {
                        onBackPressed()
                    }
                }

                // 숫자 키 입력을 RFID 값으로 누적
                if (event.keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9) {
                    // The range check above limits this when to the ten digit codes, so each
                    // branch appends exactly one character.
                    when (event.keyCode) {
                        KeyEvent.KEYCODE_0 -> rfid += "0"
                        KeyEvent.KEYCODE_1 -> rfid += "1"
                        KeyEvent.KEYCODE_2 -> rfid += "2"
                        KeyEvent.KEYCODE_3 -> rfid += "3"
                        KeyEvent.KEYCODE_4 -> rfid += "4"
                        KeyEvent.KEYCODE_5 -> rfid += "5"
                        KeyEvent.KEYCODE_6 -> rfid += "6"
                        KeyEvent.KEYCODE_7 -> rfid += "7"
                        KeyEvent.KEYCODE_8 -> rfid += "8"
                        KeyEvent.KEYCODE_9 -> rfid += "9"
                    }
                }

                // Numpad enter, enter or space ends one card read. The digits
                // gathered so far are sent with the currently selected attend_type, and rfid is
                // cleared right after the request is issued.
                if ((event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) or (event.keyCode == KeyEvent.KEYCODE_ENTER) or (event.keyCode == KeyEvent.KEYCODE_SPACE)) {
                    // The request captures the rfid string as it is at this moment, so clearing
                    // rfid afterwards does not change what is sent; a terminator with no digits
                    // still sends an empty rfid_no.
                    apiService(
                        "regUserAttendRfid",
                        RegUserAttendRfidRequest(rfid_no = rfid, attend_type = attend_type)
                    ) { result ->
                        val response = result as UserAttendResponse

                        with(viewDataBinding) {
                            // Code "000" selects the success layout in black with the class name
                            // and a ding; any other code selects red, "X" and the server's
                            // result_msg with a beep.
                            if (response.result_code == "000") {
                                clCardHint2.visibility = View.VISIBLE
                                clCardHint1.visibility = View.GONE
                                tvKindergardenNm2.text = response.data.class_name
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    tvKindergardenNm2.setTextColor(getColor(R.color.black))
                                    tvAttendText.setTextColor(getColor(R.color.black))
                                } else {
                                    tvKindergardenNm2.setTextColor(resources.getColor(R.color.black))
                                    tvAttendText.setTextColor(resources.getColor(R.color.black))
                                }

                                // The wording follows the attend_type returned in the response,
                                // not the local attend_type.
                                if (response.data.attend_type == "1") {
                                    // A parent_name containing "교사" drops the "어린이" word from the
                                    // message.
                                    if (response.data.parent_name.contains("교사")) {
                                        tvAttendText.text =
                                            response.data.name + " 등원 하였습니다."
                                    } else {
                                        tvAttendText.text =
                                            response.data.name + " 어린이 등원 하였습니다."
                                    }
                                } else {
                                    if (response.data.parent_name.contains("교사")) {
                                        tvAttendText.text =
                                            response.data.name + " 하원 하였습니다."
                                    } else {
                                        tvAttendText.text =
                                            response.data.name + " 어린이 하원 하였습니다."
                                    }
                                }

                                // Each read creates its own MediaPlayer, which releases itself
                                // when playback ends.
                                MediaPlayer.create(this@MainActivity, R.raw.dingdong).apply { setOnCompletionListener { it.release() } }.start()
                            } else {
                                clCardHint2.visibility = View.VISIBLE
                                clCardHint1.visibility = View.GONE
                                tvKindergardenNm2.text = "X"
                                tvAttendText.text = response.result_msg

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    tvKindergardenNm2.setTextColor(getColor(R.color.red))
                                    tvAttendText.setTextColor(getColor(R.color.red))
                                } else {
                                    tvKindergardenNm2.setTextColor(resources.getColor(R.color.red))
                                    tvAttendText.setTextColor(resources.getColor(R.color.red))
                                }

                                MediaPlayer.create(this@MainActivity, R.raw.beep).apply { setOnCompletionListener { it.release() } }.start()
                            }
                            // Posted on a new Handler rather than the field, so onDestroy's
                            // removeCallbacksAndMessages does not cancel it; if two reads come
                            // within 2 s, the first reset hides the second result early.
                            Handler(Looper.getMainLooper()).postDelayed(
                                {
                                    clCardHint1.visibility = View.VISIBLE
                                    clCardHint2.visibility = View.GONE
                                }, 2000
                            )
                        }
                    }
                    rfid = ""
                }
            }
        }

        return true
    }

    // 유치원 정보 초기 표기
    private fun refresh() {
        // The !! casts require UserInfo.loginData to be non-null; after the LOGOUT branch clears
        // it, a call here throws.
        with(viewDataBinding) {
            tvKindergardenNm.text = UserInfo.loginData!!.insti_name
            tvNaviKindergardenNm.text = UserInfo.loginData!!.insti_name
            tvChildCount.text = "어린이 총 : ${UserInfo.loginData!!.user_cnt}명"
            tvChildCount2.text = "등원 미 체크 : ${UserInfo.loginData!!.not_attend_cnt}명"
            tvChildCount3.text = "하원 미 체크 : ${UserInfo.loginData!!.not_gohome_cnt}명"
        }
    }

    private fun wifiCheck() {
        val connectivityManager =
            this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkRequest = NetworkRequest.Builder()
        // The request matches only Wi-Fi-transport networks, so the icon shows Wi-Fi availability
        // and not mobile data.
        networkRequest.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)   // wifi

        connectivityManager.registerNetworkCallback(networkRequest.build(), networkCallback)
    }

    /**
     * Unregisters the same networkCallback instance that wifiCheck registered, and drops every
     * pending clock and auto-departure post before the views go away.
     */
    override fun onDestroy() {
        (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(networkCallback)
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    // 현재시간 체크
    private fun recursiveTime() {
        // This reschedules itself every 60 seconds on the main looper until onDestroy.
        handler.postDelayed(
            {
                // Each run schedules the next one, so exactly one pending clock post exists at any
                // time after the first aligned tick.
                setTime()
                recursiveTime()
            }, 60000
        )
    }

    // 자동 하원 체크
    private fun autoGoHome() {
        // It reschedules itself even when isAutoGoHome is false, so turning the pref back on takes
        // effect at the next 10-second tick with no restart.
        handler.postDelayed(
            {
                if (isAutoGoHome) goHome()
                autoGoHome()
            }, 10000
        )
    }

    // 만들어진 네트워크 콜백을 변수로 저장.
    var networkCallback: ConnectivityManager.NetworkCallback = object :
        ConnectivityManager.NetworkCallback() {
        // Network callbacks arrive off the main thread, so the icon change is posted to the main
        // looper before it touches the view.
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            Handler(Looper.getMainLooper()).post(
                Runnable {
                    viewDataBinding.lvHome.setImageResource(R.drawable.home_itabus_text)
                }
            )
        }

        // Shows the network icon once the matched Wi-Fi network is lost; onAvailable swaps it back
        // when Wi-Fi returns.
        override fun onLost(network: Network) {
            super.onLost(network)
            Handler(Looper.getMainLooper()).post(
                Runnable {
                    viewDataBinding.lvHome.setImageResource(R.drawable.svg_ic_network)
                }
            )
        }
    }
}
