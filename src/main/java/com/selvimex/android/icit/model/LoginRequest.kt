/*
 * Parcelable login payload: login_id and password are required, and the other fields take
 * defaults. msgKeyProduce runs again for each instance built without a msg_key.
 */
package com.selvimex.android.icit.model

import android.os.Build
import android.os.Parcelable
import com.selvimex.android.icit.ext.msgKeyProduce
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoginRequest(
    var login_id: String,
    var password: String,
    var lang_type: String = "kr",
    var os_version: String = Build.VERSION.SDK_INT.toString()   // 현재 디바이스 api 버전
    , var app_version: String = "1.0.1"
    , var msg_key :String = msgKeyProduce()
    ) : Parcelable
