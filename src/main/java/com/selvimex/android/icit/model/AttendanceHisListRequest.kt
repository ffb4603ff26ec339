/*
 * Attendance history request for a date and class; the login, user and institution ids default to
 * the stored login data, which must not be null when they are left out.
 */
package com.selvimex.android.icit.model

import android.os.Parcelable
import com.selvimex.android.icit.util.UserInfo
import kotlinx.parcelize.Parcelize

@Parcelize
data class AttendanceHisListRequest (
    var login_id : String = UserInfo.loginData!!.login_id,
    var user_id : String = UserInfo.loginData!!.user_id,
    var insti_id : String = UserInfo.loginData!!.insti_id,
    var attend_dt : String,
    var class_id : String
) : Parcelable
