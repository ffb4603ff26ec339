/*
 * Sends each attendance-app request to a REST backend through Retrofit and RxJava and hands the
 * parsed response or the error to caller-supplied callbacks. Every public method follows the same
 * path: it builds a lenient Gson, passes it to createService to get a fresh RetrofitService, logs
 * the request body, then calls the matching service method. The request runs on the RxJava IO
 * scheduler, and both callbacks run on the Android main thread, so callers may update views from
 * them directly. No state is kept between calls; the object holds only its log tag.
 */
package com.selvimex.android.icit.util.http

import android.util.Log

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.selvimex.android.icit.model.AttendanceHisListRequest
import com.selvimex.android.icit.model.AttendanceHisListResponse
import com.selvimex.android.icit.model.ClassListRequest
import com.selvimex.android.icit.model.ClassListResponse
import com.selvimex.android.icit.model.ClassUserListRequest
import com.selvimex.android.icit.model.ClassUserListResponse
import com.selvimex.android.icit.model.LoginRequest
import com.selvimex.android.icit.model.LoginResponse
import com.selvimex.android.icit.model.MainRefreshRequest
import com.selvimex.android.icit.model.RegUserAttendAllRequest
import com.selvimex.android.icit.model.RegUserAttendExceptResponse
import com.selvimex.android.icit.model.RegUserAttendRequest
import com.selvimex.android.icit.model.RegUserAttendRfidRequest
import com.selvimex.android.icit.model.RegUserExceptRequest
import com.selvimex.android.icit.model.RfidNoUpdateResponse
import com.selvimex.android.icit.model.RfidUpdateRequest
import com.selvimex.android.icit.model.UserAttendResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object SenderManager {
    /**
     * Tag shared by every verbose log of an outgoing body.
     */
    private const val TAG = "SenderManager"

    /**
     * Combines the OkHttp client from RetrofitHelper, the given Gson for body conversion and an
     * RxJava2 call adapter, so that service methods can return reactive streams; a new service is
     * built on each call rather than cached.
     */
    private fun createService(gson: Gson): RetrofitService {

        val retrofitService = Retrofit.Builder()
            .client(RetrofitHelper.getDefaultOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(BASE_URL)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(RetrofitService::class.java)
        return retrofitService

    }

    /**
     * The request is sent with the login body, and the decoded LoginResponse reaches onNext on the
     * main thread; network, HTTP or parsing failures reach onError instead.
     */
    fun login(data: LoginRequest, onNext: Consumer<LoginResponse>, onError: Consumer<Throwable>) {
        // Lenient mode lets Gson accept JSON that strict parsing rejects, such as unquoted names
        // or single-quoted strings; every method below builds the same kind of instance.
        val gson = GsonBuilder().setLenient().create()
        val service = createService(gson)
        // The request body is logged at verbose level without its password.
        Log.v(TAG, "send body : ${data.copy(password = "***")}")
        // subscribeOn moves the network call to the IO pool, and observeOn switches what follows,
        // both onNext and onError, to the main thread.
        service.login(
            data
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError)
    }

    /**
     * Answers with the same LoginResponse type as login, so one consumer type can handle both
     * results.
     */
    fun mainRefresh(data: MainRefreshRequest, onNext: Consumer<LoginResponse>, onError: Consumer<Throwable>) {
        val gson = GsonBuilder().setLenient().create()
        val service = createService(gson)
        // Unlike login, this method and all the later ones log the request in full through its
        // string form.
        Log.v(TAG, "send body : $data")
        service.mainRefresh(
            data
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError)
    }

    /**
     * Same flow as login, typed to ClassListRequest and ClassListResponse.
     */
    fun classList(data: ClassListRequest, onNext: Consumer<ClassListResponse>, onError: Consumer<Throwable>) {
        val gson = GsonBuilder().setLenient().create()
        val service = createService(gson)
        Log.v(TAG, "send body : $data")
        service.classList(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError)
    }

    fun classUserList(
        data: ClassUserListRequest,
        onNext: Consumer<ClassUserListResponse>,
        onError: Consumer<Throwable>
    ) {
        val gson = GsonBuilder().setLenient().create()
        val service = createService(gson)
        Log.v(TAG, "send body : $data")
        service.classUserList(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError)
    }

    /**
     * Takes the same RfidUpdateRequest and response type as rfidNoReg; only the service endpoint
     * it calls differs.
     */
    fun rfidNoDel(
        data: RfidUpdateRequest,
        onNext: Consumer<RfidNoUpdateResponse>,
        onError: Consumer<Throwable>
    ) {
        val gson = GsonBuilder().setLenient().create()
        val service = createService(gson)
        Log.v(TAG, "send body : $data")
        service.rfidNoDel(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError)
    }

    /**
     * Pairs with rfidNoDel: same request and response types, but it calls the rfidNoReg endpoint.
     */
    fun rfidNoReg(
        data: RfidUpdateRequest,
        onNext: Consumer<RfidNoUpdateResponse>,
        onError: Consumer<Throwable>
    ) {
        val gson = GsonBuilder().setLenient().create()
        val service = createService(gson)
        Log.v(TAG, "send body : $data")
        service.rfidNoReg(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError)
    }

    /**
     * Shares the UserAttendResponse type with regUserAttend; the two differ only in request type
     * and endpoint.
     */
    fun regUserAttendRfid(
        data: RegUserAttendRfidRequest,
        onNext: Consumer<UserAttendResponse>,
        onError: Consumer<Throwable>
    ) {
        val gson = GsonBuilder().setLenient().create()
        val service = createService(gson)
        Log.v(TAG, "send body : $data")
        service.regUserAttendRfid(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError)
    }

    fun regUserAttend(
        data: RegUserAttendRequest,
        onNext: Consumer<UserAttendResponse>,
        onError: Consumer<Throwable>
    ) {
        val gson = GsonBuilder().setLenient().create()
        val service = createService(gson)
        Log.v(TAG, "send body : $data")
        service.regUserAttend(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError)
    }

    /**
     * The response is a ClassUserListResponse, the same type classUserList returns, not a
     * UserAttendResponse.
     */
    fun regUserAttendAll(
        data: RegUserAttendAllRequest,
        onNext: Consumer<ClassUserListResponse>,
        onError: Consumer<Throwable>
    ) {
        val gson = GsonBuilder().setLenient().create()
        val service = createService(gson)
        Log.v(TAG, "send body : $data")
        service.regUserAttendAll(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError)
    }

    /**
     * Uses a RegUserExceptRequest and has its own RegUserAttendExceptResponse type.
     */
    fun regUserAttendExcept(
        data: RegUserExceptRequest,
        onNext: Consumer<RegUserAttendExceptResponse>,
        onError: Consumer<Throwable>
    ) {
        val gson = GsonBuilder().setLenient().create()
        val service = createService(gson)
        Log.v(TAG, "send body : $data")
        service.regUserAttendExcept(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError)
    }

    /**
     * The last call follows the same thread and callback rules as the others.
     */
    fun attendanceHisList(
        data: AttendanceHisListRequest,
        onNext: Consumer<AttendanceHisListResponse>,
        onError: Consumer<Throwable>
    ) {
        val gson = GsonBuilder().setLenient().create()
        val service = createService(gson)
        Log.v(TAG, "send body : $data")
        service.attendanceHisList(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError)
    }
}
