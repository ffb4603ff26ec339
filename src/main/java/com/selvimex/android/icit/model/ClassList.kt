/*
 * Parcelable class entry holding its id, name and institution id.
 */
package com.selvimex.android.icit.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ClassList(
    var class_id: String,
    var class_name: String,
    var insti_id: String
) : Parcelable
