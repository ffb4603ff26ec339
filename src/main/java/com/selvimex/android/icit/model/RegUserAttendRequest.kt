/*
 * Carries one attendance record for a class user as a Parcelable, taking the session ids from the
 * stored login data unless the caller passes them.
 */
package com.selvimex.android.icit.model

import android.os.Parcelable
import com.selvimex.android.icit.util.UserInfo
import kotlinx.parcelize.Parcelize

/**
 * The defaults use !!, so leaving out an id while UserInfo.loginData is null throws a
 * NullPointerException.
 */
@Parcelize
data class RegUserAttendRequest (
    var login_id: String = UserInfo.loginData!!.login_id,
    var user_id: String = UserInfo.loginData!!.user_id,
    var insti_id: String = UserInfo.loginData!!.insti_id,
    var class_user_id: String,
    var class_id: String,
    var attend_time: String,
    var attend_type: String,
    var msg_to_parent_yn: String,
    var resncode: String
): Parcelable
