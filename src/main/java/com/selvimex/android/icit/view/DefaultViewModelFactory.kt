/*
 * Wraps an activity as a no-argument function that returns its default ViewModelProvider.Factory
 * each time it is invoked.
 */
package com.selvimex.android.icit.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactory(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
