/*
 * Formats the current time in fixed patterns and hashes text with SHA-512 and a fixed salt.
 */
package com.selvimex.android.icit.ext

import android.util.Base64
import java.security.MessageDigest
import java.sql.Date
import java.text.SimpleDateFormat

/** 현재 시간 */
fun now(): String = SimpleDateFormat("HH:mm:ss").format(Date(System.currentTimeMillis())) ?: ""
/** MSG Key 생성 */
fun msgKeyProduce(): String = SimpleDateFormat("yyyyMMddHHmmss").format(Date(System.currentTimeMillis())) ?: ""
/** 시간, 분 */
fun hourMin(): String = SimpleDateFormat("HHmm").format(Date(System.currentTimeMillis())) ?: ""
/** 날짜 Excute : "yyyy.MM.dd" */
fun logDate(): String = SimpleDateFormat("yyyy.MM.dd").format(Date(System.currentTimeMillis())) ?: ""

/**
 * The digest covers the string's UTF-8 bytes followed by the salt bytes, so the same input always
 * gives the same 88-character Base64 text on one line.
 */
fun String.sha512(): String {
    val instance = MessageDigest.getInstance("SHA-512")
    instance.update(toByteArray())
    instance.update("<SHA512_SALT>".toByteArray())
    return Base64.encodeToString(instance.digest(), Base64.NO_CLOSE or Base64.NO_WRAP)
}
