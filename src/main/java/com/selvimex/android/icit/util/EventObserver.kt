package com.selvimex.android.icit.util

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        // The handler runs only when getContentIfNotHandled returns non-null; a null event is
        // skipped.
        event?.getContentIfNotHandled()?.let { //라이브 데이터 Observer(Subscribe) 에서 값을 가져가면, 로직처리
            onEventUnhandledContent(it)
        }
    }
}
