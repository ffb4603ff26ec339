/*
 * Shows a confirmation screen for one attendance event and then closes. It sets a white status bar
 * with dark icons, then reads the room, name, status and time extras from the launching intent. It
 * formats the time as a 12-hour label, picks the arrow icons and message from the status, and
 * plays a chime. The screen finishes when the user taps it, or two seconds after initDataBinding
 * runs.
 */
package com.selvimex.android.icit.view

import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsControllerCompat
import com.selvimex.android.icit.R
import com.selvimex.android.icit.base.BaseActivity
import com.selvimex.android.icit.base.BaseViewModel
import com.selvimex.android.icit.databinding.ActivityManualSuccessBinding
import com.selvimex.android.icit.ext.singleClicks

/**
 * Shows the result of a manual attendance check and closes itself after a short delay.
 */
class ManualSuccessActivity :
    BaseActivity<ActivityManualSuccessBinding, BaseViewModel>() {
    override val viewModel: BaseViewModel by viewModels()
    override val layoutResourceId = R.layout.activity_manual_success

    override fun initStartView() {
        with(window) {
            // Context.getColor needs API 23, so older devices fall back to the Resources lookup
            // without a theme.
            statusBarColor =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) applicationContext.getColor(R.color.white)
                else applicationContext.resources.getColor(R.color.white)
            // Dark status bar icons keep the status bar readable against the white background set
            // above.
            WindowInsetsControllerCompat(this, decorView).isAppearanceLightStatusBars =
                true
        }

        val room = intent.getStringExtra("room")
        val name = intent.getStringExtra("name")
        val stat = intent.getStringExtra("status")
        val time = intent.getStringExtra("time")
        viewDataBinding.apply {
            tvChildInfo.text = room
            if (time != null) {
                // split("") yields a leading empty element, so the digits start at index 1
                val timeStr = time.trim().split("")
                // The time extra is read as HHmm digits, shown like the dialog's label. For
                // example, "1430" gives "오후 02:30", "1205" "오후 12:05" and "0915" "오전 09:15".
                tvTime.text = if ((timeStr[1] + timeStr[2]).toInt() >= 12) {
                    String.format(
                        "오후 %02d:%02d",
                        ((timeStr[1] + timeStr[2]).toInt() + 11) % 12 + 1,
                        (timeStr[3] + timeStr[4]).toInt()
                    )
                } else {
                    String.format(
                        "오전 %02d:%02d",
                        ((timeStr[1] + timeStr[2]).toInt() + 11) % 12 + 1,
                        (timeStr[3] + timeStr[4]).toInt()
                    )
                }
            }
            // The name extra must be present, or the !! throws. A name containing "선생님" is shown
            // unchanged, and any other name gets "어린이" appended.
            tvChildNm.text = if (!name!!.contains("선생님")) "$name 어린이" else name
            // Only status "4" selects the arrival message. Any other value, including a missing
            // extra, shows departure.
            if (stat == "4") {
                ivAttend.setImageResource(R.drawable.svg_ic_arrow_red)
                ivGoHome.setImageResource(R.drawable.svg_ic_arrow_gray)
                tvChildState.text = "등원 하였습니다."
            } else {
                ivAttend.setImageResource(R.drawable.svg_ic_arrow_gray)
                ivGoHome.setImageResource(R.drawable.svg_ic_arrow_green)
                tvChildState.text = "하원 하였습니다."
            }

        }
        // The player releases itself once playback completes.
        MediaPlayer.create(this, R.raw.dingdong).apply { setOnCompletionListener { it.release() } }.start()

    }

    override fun initAfterBinding() {
        // Tapping anywhere on the screen closes it before the timer does.
        viewDataBinding.root.singleClicks()
            .subscribe {
                finish()
            }
    }

    override fun initDataBinding() {
        // The delayed task runs on the main thread and finishes the screen after 2000 ms.
        Handler(Looper.getMainLooper()).postDelayed({
            finish()
        }, 2000)
    }
}
