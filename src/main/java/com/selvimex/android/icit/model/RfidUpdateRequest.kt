/*
 * Holds a request carrying class id, class-user id and an optional RFID number. The login, user
 * and institution ids default from UserInfo.loginData, which must be non-null when those defaults
 * are used. The six fields go through a Parcel as strings in declaration order.
 */
package com.selvimex.android.icit.model

import android.os.Parcel
import android.os.Parcelable
import com.selvimex.android.icit.util.UserInfo

data class RfidUpdateRequest (
    var login_id : String = UserInfo.loginData!!.login_id,
    var user_id : String = UserInfo.loginData!!.user_id,
    var insti_id : String = UserInfo.loginData!!.insti_id,
    var class_id: String,
    var class_user_id: String,
    var rfid_no: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(login_id)
            writeString(user_id)
            writeString(insti_id)
            writeString(class_id)
            writeString(class_user_id)
            writeString(rfid_no)
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<RfidUpdateRequest> {
            // Only rfid_no may come back null. The other five reads assert non-null and throw if a
            // null was written.
            override fun createFromParcel(parcel : Parcel) = RfidUpdateRequest(
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<RfidUpdateRequest>(size)
        }
    }
}
