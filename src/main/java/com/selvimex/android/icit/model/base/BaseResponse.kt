/*
 * Base for response types carrying a nullable result code and message.
 */
package com.selvimex.android.icit.model.base

abstract class BaseResponse(
    val result_code: String?=null,
    val result_msg:String?=null
)
