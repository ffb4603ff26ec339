package com.selvimex.android.icit.model

import android.os.Parcelable
import com.selvimex.android.icit.util.UserInfo
import kotlinx.parcelize.Parcelize

// Each id defaults to the one of the currently logged-in user.
@Parcelize
data class ClassListRequest(
    var login_id: String = UserInfo.loginData!!.login_id,
    var user_id: String = UserInfo.loginData!!.user_id,
    var insti_id: String = UserInfo.loginData!!.insti_id
) : Parcelable
