/*
 * Carries one user's attendance record as fourteen non-null strings and lets it cross Android's
 * Parcel boundary. writeToParcel and CREATOR.createFromParcel work as a pair: the first writes
 * every field in declaration order, and the second reads them back in that same order into the
 * constructor. A parcel stores no field names, so the two orders must match exactly.
 */
package com.selvimex.android.icit.model

import android.os.Parcel
import android.os.Parcelable

data class UserAttendData(
    var user_id: String,
    var parent_name: String,
    var parent_id: String,
    var class_id: String,
    var tel_no: String,
    var name: String,
    var rfid_no: String,
    var class_name: String,
    var attend_type: String,
    var user_attnd_state_nm: String,
    var not_all_attend_cnt: String,
    var not_all_gohome_cnt: String,
    var not_attend_cnt: String,
    var not_gohome_cnt: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each value is written as a bare string with no key. Adding, removing or reordering a field
     * needs the same change in createFromParcel, or later values land in the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(user_id)
        parcel.writeString(parent_name)
        parcel.writeString(parent_id)
        parcel.writeString(class_id)
        parcel.writeString(tel_no)
        parcel.writeString(name)
        parcel.writeString(rfid_no)
        parcel.writeString(class_name)
        parcel.writeString(attend_type)
        parcel.writeString(user_attnd_state_nm)
        parcel.writeString(not_all_attend_cnt)
        parcel.writeString(not_all_gohome_cnt)
        parcel.writeString(not_attend_cnt)
        parcel.writeString(not_gohome_cnt)
    }

    companion object CREATOR : Parcelable.Creator<UserAttendData> {
        override fun createFromParcel(parcel: Parcel): UserAttendData {
            // Reads match the constructor parameters by position. The !! assertions throw
            // NullPointerException if any read yields null, because every property is non-null.
            return UserAttendData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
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

        /**
         * Returns an array of the requested size with every slot null, which the framework fills
         * afterwards.
         */
        override fun newArray(size: Int): Array<UserAttendData?> {
            return arrayOfNulls(size)
        }
    }
}
