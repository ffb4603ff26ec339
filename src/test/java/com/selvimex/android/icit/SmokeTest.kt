package com.selvimex.android.icit

import com.selvimex.android.icit.view.LoginActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test fun login() {
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        println(a.viewDataBinding)
    }
}
