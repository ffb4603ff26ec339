package com.selvimex.android.icit.util

// A value that is handed out once: after the first read getContentIfNotHandled returns null
class Event<T>(private val content: T) {
    private var hasBeenHandled = false

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) {
            return null
        }
        // Set before returning, so a second observer of the same event gets null.
        hasBeenHandled = true
        return content
    }
}
