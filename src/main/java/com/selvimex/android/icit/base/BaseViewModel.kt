/*
 * Holds the toast, finish, back-press and activity-start event streams that BaseActivity observes
 * and acts on.
 */
package com.selvimex.android.icit.base

import androidx.lifecycle.ViewModel
import com.selvimex.android.icit.util.Empty
import com.selvimex.android.icit.util.EventLiveData
import kotlin.Pair

open class BaseViewModel: ViewModel() {
    val toast = EventLiveData<Any>()
    val finish = EventLiveData<Empty>()
    val backPressed = EventLiveData<Empty>()
    val startActivity = EventLiveData<Pair<Class<*>, Boolean>>()
}
