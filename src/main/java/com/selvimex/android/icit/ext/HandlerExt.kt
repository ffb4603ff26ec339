/*
 * Queues a block onto the main thread, either at once or after a delay of two seconds by default.
 */
package com.selvimex.android.icit.ext

import android.os.Handler
import android.os.Looper

fun delayHandler(edit: () -> Unit, delay: Long = 2000) {
    Handler(Looper.getMainLooper()).postDelayed({
        edit()
    }, delay)
}

fun uiHandler(edit: () -> Unit) {
    Handler(Looper.getMainLooper()).post {
        edit()
    }
}
