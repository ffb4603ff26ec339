/*
 * Holds a ClassList array plus inherited BaseResponse fields, and is Parcelable for passing
 * between components.
 */
package com.selvimex.android.icit.model

import android.os.Parcelable
import com.selvimex.android.icit.model.base.BaseResponse
import kotlinx.parcelize.Parcelize

@Parcelize
data class ClassListResponse(
    var data:ArrayList<ClassList>
    ) : BaseResponse(), Parcelable
