/*
 * Parcelable attendance history reply whose data list holds HisList rows, along with the base
 * response fields.
 */
package com.selvimex.android.icit.model

import android.os.Parcelable
import com.selvimex.android.icit.model.base.BaseResponse
import kotlinx.parcelize.Parcelize

@Parcelize
data class AttendanceHisListResponse(
    var data: ArrayList<HisList>
) : BaseResponse(), Parcelable
