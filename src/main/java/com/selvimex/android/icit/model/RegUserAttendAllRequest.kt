package com.selvimex.android.icit.model

import android.os.Parcelable
import com.selvimex.android.icit.util.UserInfo
import kotlinx.parcelize.Parcelize

/**
 * 전체출결 Request Object
 */
@Parcelize
data class RegUserAttendAllRequest(
    var login_id : String = UserInfo.loginData!!.login_id
    , var user_id : String = UserInfo.loginData!!.user_id
    , var insti_id : String = UserInfo.loginData!!.insti_id
    , var resncode : String = "4"
    , var attend_type : String
    , var class_user_ids : ArrayList<String>
    , var class_id : String
) : Parcelable
