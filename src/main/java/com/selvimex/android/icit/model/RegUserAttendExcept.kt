/*
 * Holds one attendance-exception record of twelve strings and lets Android pass it between
 * components through a Parcel. writeToParcel writes the fields in declaration order, and
 * Creator.createFromParcel reads them back by position in that same order. Adding, removing or
 * reordering a field therefore means changing both lists together.
 */
package com.selvimex.android.icit.model

import android.os.Parcel
import android.os.Parcelable

data class RegUserAttendExcept(
    var parent_name: String,
    var tel_no: String,
    var class_id: String,
    var user_attnd_state_nm: String,
    var except_nm: String,
    var attend_type: String,
    var except_yn: String,
    var user_id: String,
    var parent_id: String,
    var name: String,
    var rfid_no: String,
    var class_name: String
) : Parcelable {
    class Creator : Parcelable.Creator<RegUserAttendExcept> {
        override fun createFromParcel(parcel: Parcel): RegUserAttendExcept {
            // Each readString result is forced non-null with !!, so a parcel holding a null string
            // throws NullPointerException here instead of building a record with a missing field.
            return RegUserAttendExcept(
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

        override fun newArray(size: Int): Array<RegUserAttendExcept?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegUserAttendExcept> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order must match the constructor argument order in createFromParcel; since every field is a
     * String, swapping two lines would silently swap values rather than fail.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(parent_name)
        parcel.writeString(tel_no)
        parcel.writeString(class_id)
        parcel.writeString(user_attnd_state_nm)
        parcel.writeString(except_nm)
        parcel.writeString(attend_type)
        parcel.writeString(except_yn)
        parcel.writeString(user_id)
        parcel.writeString(parent_id)
        parcel.writeString(name)
        parcel.writeString(rfid_no)
        parcel.writeString(class_name)
    }

}
