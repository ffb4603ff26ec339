/*
 * Wraps a ClassUserList payload as a Parcelable BaseResponse, and hands the whole parcel format to
 * that payload.
 */
package com.selvimex.android.icit.model

import android.os.Parcel
import android.os.Parcelable
import com.selvimex.android.icit.model.base.BaseResponse
import kotlinx.parcelize.parcelableCreator

data class RfidNoUpdateResponse (
    var data : ClassUserList
) : BaseResponse(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only the payload is written, so nothing held by BaseResponse goes through the parcel.
        data.writeToParcel(out,flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RfidNoUpdateResponse> {
            override fun newArray(size: Int): Array<RfidNoUpdateResponse?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): RfidNoUpdateResponse {
                // Rebuilds the payload with ClassUserList's own creator, the reverse of
                // data.writeToParcel above.
                return RfidNoUpdateResponse(parcelableCreator<ClassUserList>().createFromParcel(parcel))
            }
        }
    }
}
