package com.selvimex.android.icit.util.http

// read at call time: runs and tests point the app elsewhere with -Dicit.baseUrl=...
val BASE_URL: String get() = System.getProperty("icit.baseUrl", "https://api.attendance.example/apiServer/mapi/v1/attend/")
/**
 * All three are in seconds (TimeUnit.SECONDS in RetrofitHelper), so each is two minutes.
 */
const val CONNECTION_TIME_OUT = 120L
const val READ_TIME_OUT = 120L
const val WRITE_TIME_OUT = 120L
