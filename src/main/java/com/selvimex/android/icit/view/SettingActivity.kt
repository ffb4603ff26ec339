/*
 * Shows a settings screen with the logged-in institution's name, its child counts, the device's
 * Android ID and the version. It also lets the user pick an auto go-home time, switch that time on
 * or off, and log out. The hour, minute and on/off flag are read and written through the pref
 * delegate. initStartView draws the time label and toggle from those values, and the ivTimeCheck
 * click handler redraws them the same way after each toggle. The two blocks must stay in step.
 */
package com.selvimex.android.icit.view

import android.annotation.SuppressLint
import android.app.TimePickerDialog
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsControllerCompat
import com.selvimex.android.icit.R
import com.selvimex.android.icit.base.BaseActivity
import com.selvimex.android.icit.base.BaseViewModel
import com.selvimex.android.icit.databinding.ActivitySettingBinding
import com.selvimex.android.icit.ext.pref
import com.selvimex.android.icit.ext.showAlertDialogApply
import com.selvimex.android.icit.ext.singleClicks
import com.selvimex.android.icit.enum_.RxBusTypeEnum
import com.selvimex.android.icit.model.RxBusData
import com.selvimex.android.icit.util.RxBus
import com.selvimex.android.icit.util.UserInfo

class SettingActivity : BaseActivity<ActivitySettingBinding, BaseViewModel>() {

    override val viewModel: BaseViewModel by viewModels()

    /**
     * The hour is in 24-hour form, because the picker below opens with is24HourView set to true;
     * 12 and 0 are passed to pref as the defaults.
     */
    var autoGoHomeHour: Int by pref(12)
    var autoGoHomeMin: Int by pref(0)
    /**
     * This flag decides whether tvTimeSet is clickable and which check icon and colors are shown.
     */
    var isAutoGoHome : Boolean by pref(true)

    override val layoutResourceId = R.layout.activity_setting

    override fun initStartView() {

        // Context.getColor only exists from API 23 (M), so older versions fall back to the
        // deprecated Resources.getColor.
        window.statusBarColor = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            applicationContext.getColor(R.color.white)
        }else {
            applicationContext.resources.getColor(R.color.white)
        }
        // The status bar is white, so light-status-bar mode switches its icons to dark to keep
        // them visible.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true

        viewDataBinding.apply {

            // Every loginData!! here throws if UserInfo.loginData is null, so login data must be
            // set before this screen opens.
            tvKindergardenNm.text = UserInfo.loginData!!.insti_name
            tvChildCount.text = "어린이 총 : ${UserInfo.loginData!!.user_cnt}명"
            tvChildCount2.text = "등원 미 체크 : ${UserInfo.loginData!!.not_attend_cnt}명"
            tvChildCount3.text = "하원 미 체크 : ${UserInfo.loginData!!.not_gohome_cnt}명"

            // The time is zero-padded, so hour 9 and minute 5 show as "09:05".
            tvTimeSet.text = "%02d:%02d".format(autoGoHomeHour, autoGoHomeMin)
            TvVer.text = "Version : 1.0.1"

            // The enabled state, icon and colors chosen here must match the ivTimeCheck handler,
            // which repeats this branch after a toggle.
            if(isAutoGoHome){
                tvTimeSet.isEnabled = true
                ivTimeCheck.setImageResource(R.drawable.ic_check_button_green)
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tvTime2.setTextColor(applicationContext.getColor(R.color.time_gray))
                    tvTimeSet.setTextColor(applicationContext.getColor(R.color.go_home))
                }else {
                    tvTime2.setTextColor(applicationContext.resources.getColor(R.color.time_gray))
                    tvTimeSet.setTextColor(applicationContext.resources.getColor(R.color.go_home))
                }
            }else{
                tvTimeSet.isEnabled = false
                ivTimeCheck.setImageResource(R.drawable.ic_check_button_grey)
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tvTime2.setTextColor(applicationContext.getColor(R.color.main_gray))
                    tvTimeSet.setTextColor(applicationContext.getColor(R.color.main_gray))
                }else {
                    tvTime2.setTextColor(applicationContext.resources.getColor(R.color.main_gray))
                    tvTimeSet.setTextColor(applicationContext.resources.getColor(R.color.main_gray))
                }
            }
        }
    }

    @SuppressLint("CheckResult", "HardwareIds")
    override fun initDataBinding() {
        viewDataBinding.apply {
            // This is the Settings.Secure ANDROID_ID string read through contentResolver, which is
            // why HardwareIds is suppressed.
            tvDeviceNumber.text = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        }
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun initAfterBinding() {
        with(viewDataBinding) {

            // CheckResult is suppressed because none of these subscriptions keeps its returned
            // disposable.
            ivBack.singleClicks().subscribe {
                onBackPressed()
            }

            tvLogOut.singleClicks().subscribe {
                // Ask for confirmation, then tell MainActivity to log out
                val positiveText = getString(R.string.ok)
                val negativeText = getString(R.string.cancel)

                // Posting to the main looper builds and shows the dialog in a later main-thread
                // message, not inside the click callback.
                Handler(Looper.getMainLooper()).post {
                    this@SettingActivity.showAlertDialogApply {
                        setTitle("")
                        setMessage("로그아웃 하시겠습니까?")
                        setPositiveButton(positiveText) { dialog, _ ->
                            RxBus.send(RxBusData(MainActivity::class.java.simpleName, RxBusTypeEnum.LOGOUT))
                            finish()
                            dialog.dismiss()
                        }
                        setNegativeButton(negativeText) { dialog, _ ->
                            dialog.dismiss()
                        }
                    }
                }

            }

            tvTimeSet.singleClicks().subscribe {
                // The picker opens on the saved hour and minute; cancelling it leaves both prefs
                // and the label unchanged.
                TimePickerDialog(
                    this@SettingActivity, TimePickerDialog.OnTimeSetListener {timePicker, hour, min ->
                        autoGoHomeHour = hour
                        // Both prefs are written before the label is reformatted, so the label
                        // always shows the stored values.
                        autoGoHomeMin = min
                        tvTimeSet.text = "%02d:%02d".format(autoGoHomeHour, autoGoHomeMin)
                    }, autoGoHomeHour, autoGoHomeMin, true
                ).show()
            }

            ivTimeCheck.singleClicks().subscribe {
                // The stored flag is flipped first, and the branch below then restyles the views
                // from the new value: true enables tvTimeSet with green and go_home colors, false
                // disables it with grey.
                isAutoGoHome = !isAutoGoHome

                if(isAutoGoHome){
                    tvTimeSet.isEnabled = true
                    ivTimeCheck.setImageResource(R.drawable.ic_check_button_green)
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tvTime2.setTextColor(applicationContext.getColor(R.color.time_gray))
                        tvTimeSet.setTextColor(applicationContext.getColor(R.color.go_home))
                    }else {
                        tvTime2.setTextColor(applicationContext.resources.getColor(R.color.time_gray))
                        tvTimeSet.setTextColor(applicationContext.resources.getColor(R.color.go_home))
                    }
                }else{
                    tvTimeSet.isEnabled = false
                    ivTimeCheck.setImageResource(R.drawable.ic_check_button_grey)
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tvTime2.setTextColor(applicationContext.getColor(R.color.main_gray))
                        tvTimeSet.setTextColor(applicationContext.getColor(R.color.main_gray))
                    }else {
                        tvTime2.setTextColor(applicationContext.resources.getColor(R.color.main_gray))
                        tvTimeSet.setTextColor(applicationContext.resources.getColor(R.color.main_gray))
                    }
                }
            }
        }
    }
}
