/*
 * Carries an attendance record keyed by RFID number as a Parcelable, with the session ids drawn
 * from the stored login data.
 */
package com.selvimex.android.icit.model

import android.os.Parcelable
import com.selvimex.android.icit.util.UserInfo
import kotlinx.parcelize.Parcelize

/**
 * A default is evaluated only when its argument is omitted, so passing all three ids never reads
 * loginData.
 */
@Parcelize
data class RegUserAttendRfidRequest (
    var login_id: String = UserInfo.loginData!!.login_id,
    var user_id: String = UserInfo.loginData!!.user_id,
    var insti_id: String = UserInfo.loginData!!.insti_id,
    var rfid_no: String,
    var attend_type: String
): Parcelable
