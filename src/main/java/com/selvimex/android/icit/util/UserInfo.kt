/*
 * Process-wide holder for the current login data, null until assigned.
 */
package com.selvimex.android.icit.util

import com.selvimex.android.icit.model.LoginData

object UserInfo {
    var loginData : LoginData? = null
}
