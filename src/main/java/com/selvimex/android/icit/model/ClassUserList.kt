/*
 * Holds user, parent, class, phone and RFID fields, all as strings; only except_yn has a default,
 * so constructor calls may leave it out.
 */
package com.selvimex.android.icit.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ClassUserList(
    var user_id: String,
    var parent_name: String,
    var parent_id: String,
    var class_id: String,
    var tel_no: String,
    var name:String,
    var rfid_no: String,
    var class_name: String,
    var user_attnd_state_nm:String,
    var except_yn:String = ""
): Parcelable
