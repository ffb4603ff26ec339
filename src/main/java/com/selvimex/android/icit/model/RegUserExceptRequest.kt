/*
 * Holds an attendance-exception request whose login, user and institution ids default from
 * UserInfo.loginData, so building one without passing them needs a logged-in session or the !!
 * throws. All seven strings are written to a Parcel in declaration order and read back by position
 * in CREATOR.
 */
package com.selvimex.android.icit.model

import android.os.Parcel
import android.os.Parcelable
import com.selvimex.android.icit.util.UserInfo

data class RegUserExceptRequest (
    var login_id : String = UserInfo.loginData!!.login_id,
    var user_id : String = UserInfo.loginData!!.user_id,
    var insti_id : String = UserInfo.loginData!!.insti_id,
    var class_user_id : String,
    var class_id : String,
    var attend_time : String,
    var except_yn : String
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(login_id)
            writeString(user_id)
            writeString(insti_id)
            writeString(class_user_id)
            writeString(class_id)
            writeString(attend_time)
            writeString(except_yn)
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<RegUserExceptRequest> {
            override fun newArray(size: Int): Array<RegUserExceptRequest?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): RegUserExceptRequest {
                // The reads must follow the write order in writeToParcel, or values swap between
                // same-typed fields. Any null string read from the parcel throws here.
                return RegUserExceptRequest(parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,
                    parcel.readString()!!,parcel.readString()!!,parcel.readString()!!)
            }
        }
    }
}
