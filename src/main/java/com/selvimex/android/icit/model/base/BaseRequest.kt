/*
 * Parcelable pair of result code and message; both default to null.
 */
package com.selvimex.android.icit.model.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BaseRequest(
    val result_msg: String?=null,
    val result_code:String?=null
):Parcelable
