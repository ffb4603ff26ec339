/*
 * Parcelable login reply that carries a LoginData on top of the BaseResponse fields.
 */
package com.selvimex.android.icit.model

import android.os.Parcelable
import com.selvimex.android.icit.model.base.BaseResponse
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoginResponse(var data:LoginData) : BaseResponse(),Parcelable
