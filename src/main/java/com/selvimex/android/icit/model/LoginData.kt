/*
 * Holds the logged-in user's ids, names and counts, all kept as text, and writes and reads them
 * through an Android Parcel.
 */
package com.selvimex.android.icit.model

import android.os.Parcel
import android.os.Parcelable

data class LoginData(
    var login_id: String,
    var not_gohome_cnt: String,
    var user_id: String,
    var user_cnt: String,
    var name: String,
    var insti_id: String,
    var insti_name: String,
    var not_attend_cnt: String
) : Parcelable {

    /**
     * A Parcel stores no field names, so createFromParcel must read these eight strings in exactly
     * this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(login_id)
        parcel.writeString(not_gohome_cnt)
        parcel.writeString(user_id)
        parcel.writeString(user_cnt)
        parcel.writeString(name)
        parcel.writeString(insti_id)
        parcel.writeString(insti_name)
        parcel.writeString(not_attend_cnt)
    }

    /**
     * Zero marks that the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoginData> {
        /**
         * The counts arrive as strings and must be parsed before numeric use; a null or missing
         * string makes the non-null assertions throw.
         */
        override fun createFromParcel(parcel: Parcel): LoginData {
            return LoginData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LoginData?> {
            return arrayOfNulls(size)
        }
    }
}
