/*
 * Refresh request whose two ids default from UserInfo.loginData. Building it without arguments
 * while loginData is null throws NullPointerException.
 */
package com.selvimex.android.icit.model

import android.os.Parcelable
import com.selvimex.android.icit.util.UserInfo
import kotlinx.parcelize.Parcelize

@Parcelize
data class MainRefreshRequest(
    var login_id : String = UserInfo.loginData!!.login_id
    , var user_id : String = UserInfo.loginData!!.user_id
):Parcelable
