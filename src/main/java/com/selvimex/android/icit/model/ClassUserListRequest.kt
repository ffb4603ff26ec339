/*
 * Holds the ids sent to ask for a class's user list, and moves them through an Android Parcel as
 * four strings.
 */
package com.selvimex.android.icit.model

import android.os.Parcel
import android.os.Parcelable

import com.selvimex.android.icit.util.UserInfo

/**
 * The first three ids default to UserInfo.loginData at construction, which throws if loginData is
 * null and no value is passed.
 */
data class ClassUserListRequest(var login_id: String = UserInfo.loginData!!.login_id,
                                var user_id: String = UserInfo.loginData!!.user_id,
                                var insti_id: String = UserInfo.loginData!!.insti_id,
                                var class_id: String) :
    Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(login_id)
        parcel.writeString(user_id)
        parcel.writeString(insti_id)
        parcel.writeString(class_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClassUserListRequest> {
        override fun createFromParcel(parcel: Parcel): ClassUserListRequest {
            // Reads in writeToParcel's order; passing all four values means the UserInfo defaults
            // are never evaluated here.
            return ClassUserListRequest(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ClassUserListRequest?> {
            return arrayOfNulls(size)
        }
    }
}
