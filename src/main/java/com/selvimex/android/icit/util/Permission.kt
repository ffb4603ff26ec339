/*
 * Permission lists to request; all three arrays hold only READ_PHONE_STATE.
 */
package com.selvimex.android.icit.util

val Q_USES_PERMISSIONS = arrayOf(android.Manifest.permission.READ_PHONE_STATE)
val O_USES_PERMISSIONS = arrayOf(android.Manifest.permission.READ_PHONE_STATE)
val USES_PERMISSIONS = arrayOf(android.Manifest.permission.READ_PHONE_STATE)
