/*
 * Wraps one ClassUser as a BaseResponse subclass and moves it through a Parcel by delegating to
 * ClassUser's own parcelling.
 */
package com.selvimex.android.icit.model

import android.os.Parcel
import android.os.Parcelable

import com.selvimex.android.icit.model.base.BaseResponse
import kotlinx.parcelize.parcelableCreator

data class ClassUserListResponse(
    var data: ClassUser
) : BaseResponse(),
    Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only data is written, so the parcel layout is whatever ClassUser writes.
        data.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClassUserListResponse> {
        override fun createFromParcel(parcel: Parcel): ClassUserListResponse {
            // Rebuilds data with ClassUser's creator from kotlinx.parcelize, matching the
            // delegated write.
            return ClassUserListResponse(
                parcelableCreator<ClassUser>().createFromParcel(parcel)!!
            )
        }

        override fun newArray(size: Int): Array<ClassUserListResponse?> {
            return arrayOfNulls(size)
        }
    }
}
