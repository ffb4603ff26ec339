/*
 * Initializes Pref with the application object once Hilt's base onCreate has run.
 */
package com.selvimex.android.icit

import com.selvimex.android.icit.util.Pref
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class Application : Hilt_Application() {

    override fun onCreate() {
        super.onCreate()
        Pref.initializeApp(this)
    }

}
