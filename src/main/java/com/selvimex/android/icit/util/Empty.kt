package com.selvimex.android.icit.util

/**
 * Sealed with one object, so Empty.Call is its only value and carries no data.
 */
sealed class Empty {
    //즉시실행에 대해~
    object Call : Empty()
}
