/*
 * Holds one attendance history row as eight strings (name, date, time, type and reason codes with
 * their names, class id) and writes and reads it through an Android Parcel.
 */
package com.selvimex.android.icit.model

import android.os.Parcel
import android.os.Parcelable

data class HisList(
    var name: String,
    var resncode_nm: String,
    var attenddt: String,
    var class_id: String,
    var attendtype: String,
    var attendtime: String,
    var attendtype_nm: String,
    var resncode: String
) : Parcelable {

    /**
     * This order is the wire format: createFromParcel reads the same eight strings in this order,
     * so adding, removing or reordering a field must change both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(resncode_nm)
        parcel.writeString(attenddt)
        parcel.writeString(class_id)
        parcel.writeString(attendtype)
        parcel.writeString(attendtime)
        parcel.writeString(attendtype_nm)
        parcel.writeString(resncode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HisList> {
        override fun createFromParcel(parcel: Parcel): HisList {
            // Each readString is asserted non-null, so a parcel with a null or too few strings
            // throws.
            return HisList(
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

        override fun newArray(size: Int): Array<HisList?> {
            return arrayOfNulls(size)
        }
    }
}
