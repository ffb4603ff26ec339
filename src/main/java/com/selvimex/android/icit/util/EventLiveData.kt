package com.selvimex.android.icit.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

// LiveData that delivers each value once, as an Event, to its own handler
class EventLiveData<T>(private   var  onEventUnhandledContent: ((T)-> Unit)? = null ): MutableLiveData<Event<T>>(),
    Observer<Event<T>> {

    /**
     * Observes the changes of underlying event
     */
    override fun onChanged(event: Event<T>?) {//요것은 처리되지 않은(event)이 들어왔을 때에만
        // A new EventObserver per change is enough: whether content was already taken is read from
        // the Event itself.
        if (onEventUnhandledContent != null)
            EventObserver(onEventUnhandledContent!!).onChanged(event)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in Event<T>>) {
        super.observe(owner, Observer { observer.onChanged(it) })
    }

    /**
     * A null handler keeps the earlier one. Every registration shares this one field, so the last
     * non-null handler replaces all earlier ones.
     */
    fun observe(owner: LifecycleOwner, obsv: ((T) -> Unit)? = null) {
        if (obsv != null)
            onEventUnhandledContent = obsv
        observe(owner, this)
    }

    /**
     * setValue must run on the main thread. From other threads use postEvent, where only the last
     * value posted before dispatch arrives.
     */
    fun setEvent(t: T) {
        super.setValue(Event(t))
    }

    fun postEvent(t: T) {
        super.postValue(Event(t))
    }

}
