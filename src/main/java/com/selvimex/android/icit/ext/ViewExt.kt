/*
 * Emits a view's clicks and disables the view for 500 ms after each one, so rapid repeat taps are
 * dropped.
 */
package com.selvimex.android.icit.ext

import android.os.Handler
import android.os.Looper
import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable

/**
 * View 클릭 이벤트
 */
fun View.singleClicks(): Observable<Unit> = clicks().map {
    isEnabled = false
    Handler(Looper.getMainLooper()).postDelayed({ isEnabled = true }, 500L)
    Unit
}
