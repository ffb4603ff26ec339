/*
 * Wraps an activity as a no-argument function returning its ViewModelStore, read again on each
 * call.
 */
package com.selvimex.android.icit.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
