/*
 * Wraps a single RegUserAttendExcept in a BaseResponse subclass that is also Parcelable. Its
 * parcel form is just the inner record's twelve strings: writeToParcel delegates to data, and
 * createFromParcel reads through RegUserAttendExcept.CREATOR.
 */
package com.selvimex.android.icit.model

import android.os.Parcel
import android.os.Parcelable
import com.selvimex.android.icit.model.base.BaseResponse

data class RegUserAttendExceptResponse(var data: RegUserAttendExcept) : BaseResponse(), Parcelable {
    class Creator : Parcelable.Creator<RegUserAttendExceptResponse> {
        override fun createFromParcel(parcel: Parcel): RegUserAttendExceptResponse {
            // data is written inline, without a class name header
            return RegUserAttendExceptResponse(RegUserAttendExcept.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<RegUserAttendExceptResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegUserAttendExceptResponse> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only data goes into the parcel; nothing from BaseResponse is written here.
        data.writeToParcel(parcel, flags)
    }

}
