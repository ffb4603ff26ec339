package com.selvimex.android.icit.util.http

import android.util.Log

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object RetrofitHelper {

    private val TAG = RetrofitHelper::class.java.simpleName

    /**
     * One interceptor shared by every client built here. Its level is set again on each build, so
     * a change reaches earlier clients too.
     */
    var logging = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message -> Log.v(TAG, message)} )

    fun getDefaultOkHttpClient(): OkHttpClient {

        var okHttpClient = OkHttpClient().newBuilder()

        // BASIC logs each call's line, status and size, never its headers or body: the bodies
        // carry the login password and the ids of the session.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC)
        okHttpClient.connectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS)
        okHttpClient.addInterceptor(logging)
        okHttpClient.readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
        okHttpClient.writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
        // A failed connection is not retried silently, so the caller gets the exception.
        okHttpClient.retryOnConnectionFailure(false)//예외발생

        return okHttpClient.build()
    }
}
