/*
 * Shows a short confirmation screen that names a person and a room, plays a chime, and then closes
 * itself. initStartView sets a white status bar with dark icons, fills two text views from the
 * intent extras "room" and "name", and starts the sound. A tap anywhere on the screen, or a timer
 * of 2000 ms posted on the main looper, finishes the activity.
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
import com.selvimex.android.icit.databinding.ActivityAbsentSuccessBinding
import com.selvimex.android.icit.ext.singleClicks

class AbsentSuccessActivity :
    BaseActivity<ActivityAbsentSuccessBinding, BaseViewModel>() {
    override val viewModel: BaseViewModel by viewModels()

    override val layoutResourceId: Int
        get() = R.layout.activity_absent_success

    override fun initStartView() {
        // Context.getColor needs API 23 (M), so older versions fall back to the deprecated
        // Resources.getColor.
        window.statusBarColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            applicationContext.getColor(R.color.white)
        } else {
            applicationContext.resources.getColor(R.color.white)
        }

        // Light-status-bar mode draws the icons dark so they stay visible on the white bar.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true

        val roomName = intent.getStringExtra("room")
        val name = intent.getStringExtra("name")
        val binding = viewDataBinding

        binding.tvChildInfo.text = roomName

        // A name without "선생님" gets " 어린이" appended; for example "Hana" shows as "Hana 어린이". A
        // missing "name" extra throws here because of !!.
        val nameText = if (!name!!.contains("선생님")) {
            "$name 어린이"
        } else {
            name
        }

        binding.tvChildNm.text = nameText

        // The player releases itself once the tone has played, even if the screen has finished.
        val mp = MediaPlayer.create(this, R.raw.dingdong)
        mp.setOnCompletionListener { it.release() }
        mp.start()
    }

    override fun initAfterBinding() {
        viewDataBinding.root.singleClicks().subscribe {
            finish()
        }
    }

    override fun initDataBinding() {
        // Closes the screen 2000 ms after binding, whether or not it was tapped.
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            finish()
        }, 2000)
    }
}
