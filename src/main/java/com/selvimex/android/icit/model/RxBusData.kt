/*
 * Bus message pairing a target string and type with an optional untyped payload.
 */
package com.selvimex.android.icit.model

import com.selvimex.android.icit.enum_.RxBusTypeEnum

data class RxBusData(
    val target: String,
    val type: RxBusTypeEnum,
    val data : Any? = null
)
