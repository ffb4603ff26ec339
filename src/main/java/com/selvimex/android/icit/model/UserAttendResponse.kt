/*
 * Wraps a UserAttendData as the payload of a BaseResponse and parcels only that payload, passing
 * the work to the payload's own writer and CREATOR. Nothing from BaseResponse is written to the
 * parcel.
 */
package com.selvimex.android.icit.model

import android.os.Parcel
import android.os.Parcelable

import com.selvimex.android.icit.model.base.BaseResponse

data class UserAttendResponse(
    var data: UserAttendData
): BaseResponse(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        data.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<UserAttendResponse> {
        /**
         * Reads the fourteen strings UserAttendData wrote, in the same order, so both classes'
         * parcel code must stay in step.
         */
        override fun createFromParcel(parcel: Parcel): UserAttendResponse {
            return UserAttendResponse(
                UserAttendData.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<UserAttendResponse?> {
            return arrayOfNulls(size)
        }
    }
}
