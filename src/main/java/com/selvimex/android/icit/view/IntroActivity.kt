/*
 * Shows the launch screen with a white status bar and dark icons, and drives start-up through
 * RxBus events. initStartView registers the permission launcher, and initAfterBinding posts a
 * PERMISSION event. The subscription made in initDataBinding answers that event by running
 * checkPermission with the launcher. An INTRO_TO_MAIN event opens LoginActivity after a 1.5 second
 * delay.
 */
package com.selvimex.android.icit.view

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsControllerCompat
import com.selvimex.android.icit.R
import com.selvimex.android.icit.base.BaseViewModel
import com.selvimex.android.icit.databinding.ActivityIntroBinding
import com.selvimex.android.icit.enum_.RxBusTypeEnum
import com.selvimex.android.icit.ext.checkPermission
import com.selvimex.android.icit.ext.permissionResult
import com.selvimex.android.icit.model.RxBusData
import com.selvimex.android.icit.util.RxBus
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.observers.DisposableObserver

/**
 * 앱 실행 시 노출되는 화면, 권한 체크 병행
 */
@AndroidEntryPoint // Dagger 에게 작업을 할 것임을 알리는 어노테이션
class IntroActivity : Hilt_IntroActivity<ActivityIntroBinding, BaseViewModel>() {
    override val viewModel: BaseViewModel by viewModels()

    override val layoutResourceId: Int
        get() = R.layout.activity_intro

    /**
     * Assigned in initStartView. Handling a PERMISSION event before that throws, because the
     * property is lateinit.
     */
    private lateinit var permissionForResult: ActivityResultLauncher<Array<String>>

    override fun initDataBinding() {
        // The subscription is kept in compositeDisposable together with the activity's other
        // subscriptions.
        compositeDisposable.add(
            RxBus.subject.subscribeWith(object : DisposableObserver<Any?>() {
                override fun onNext(t: Any) {
                    if (t is RxBusData) {
                        t.let {
                            // Only events whose target equals tag are handled. The PERMISSION
                            // event sent in initAfterBinding uses IntroActivity's simple class
                            // name as its target.
                            if(it.target == tag) {
                                when(it.type) {
                                    RxBusTypeEnum.PERMISSION -> {
                                        this@IntroActivity.checkPermission(permissionForResult)
                                    }
                                    RxBusTypeEnum.INTRO_TO_MAIN -> {
                                        // Navigation is posted to the main looper with a 1500 ms
                                        // delay. The event pair holds the target activity class
                                        // and true.
                                        Handler(Looper.getMainLooper())
                                            .apply {
                                                postDelayed({
                                                    viewModel.startActivity.postEvent(LoginActivity::class.java to true)
                                                }, 1500)
                                            }
                                    }
                                    else -> {

                                    }
                                }
                            }
                        }
                    }
                }
                // Errors are only logged, and after onError the subscription receives no more
                // events.
                override fun onError(e: Throwable) {
                    Log.e(tag, "RxBus error - $e")
                }
                override fun onComplete() {}
            })
        )
    }

    override fun initStartView() {
        permissionForResult = permissionResult()
        // 상태바 설정
        val window = window
        // Context.getColor(int) needs API 23, so older versions fall back to Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = applicationContext.getColor(R.color.white)
        } else {
            window.statusBarColor = applicationContext.resources.getColor(R.color.white)
        }
        // Light appearance draws dark status bar icons over the white background.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
    }

    override fun initAfterBinding() {
        RxBus.send(RxBusData(IntroActivity::class.java.simpleName, RxBusTypeEnum.PERMISSION))
    }
}
