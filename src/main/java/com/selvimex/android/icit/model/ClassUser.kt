/*
 * Pairs a list of ClassUserList entries with two count fields kept as strings; Parcelable.
 */
package com.selvimex.android.icit.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ClassUser(
    var not_gohome_cnt: String,
    var classUserList: ArrayList<ClassUserList>,
    var not_attend_cnt: String
): Parcelable
