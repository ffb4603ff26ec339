package com.selvimex.android.icit.util.http

const val BASE_URL = "http://new.transit.example/apiServer/mapi/v1/attend/"
const val CONNECTION_TIME_OUT = 120L
const val READ_TIME_OUT = 120L
const val WRITE_TIME_OUT = 120L
