/*
 * Declares the server calls as Retrofit methods that return RxJava Observables, each sending one
 * request object as the POST body. Several calls share types. login and mainRefresh both answer
 * with LoginResponse. rfidNoReg and rfidNoDel take the same RfidUpdateRequest and answer alike.
 * regUserAttendAll answers with the same list type as classUserList, so one response handler can
 * serve each pair.
 */
package com.selvimex.android.icit.util.http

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

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The attendance server's calls: each posts its request as a JSON body to the path of its own
 * name, relative to BASE_URL.
 */
interface RetrofitService {

    /**
     * The Observable is cold: no request is sent until it is subscribed, and each new subscription
     * sends the request again.
     */
    @POST("login")
    fun login(@Body data: LoginRequest): Observable<LoginResponse>

    @POST("mainRefresh")
    fun mainRefresh(@Body data: MainRefreshRequest): Observable<LoginResponse>

    @POST("classList")
    fun classList(@Body data: ClassListRequest): Observable<ClassListResponse>

    @POST("classUserList")
    fun classUserList(@Body data: ClassUserListRequest): Observable<ClassUserListResponse>

    /**
     * The card tests build this request type with class_id, class_user_id and rfid_no for
     * rfidNoReg, and rfidNoDel takes the same type.
     */
    @POST("rfidNoDel")
    fun rfidNoDel(@Body data: RfidUpdateRequest): Observable<RfidNoUpdateResponse>

    @POST("rfidNoReg")
    fun rfidNoReg(@Body data: RfidUpdateRequest): Observable<RfidNoUpdateResponse>

    /**
     * The card-scan and manual attendance posts differ only in request type; both answer with
     * UserAttendResponse.
     */
    @POST("regUserAttendRfid")
    fun regUserAttendRfid(@Body data: RegUserAttendRfidRequest): Observable<UserAttendResponse>

    @POST("regUserAttend")
    fun regUserAttend(@Body data: RegUserAttendRequest): Observable<UserAttendResponse>

    @POST("regUserAttendAll")
    fun regUserAttendAll(@Body data: RegUserAttendAllRequest): Observable<ClassUserListResponse>

    @POST("regUserAttendExcept")
    fun regUserAttendExcept(@Body data: RegUserExceptRequest): Observable<RegUserAttendExceptResponse>

    @POST("attendanceHisList")
    fun attendanceHisList(@Body data: AttendanceHisListRequest): Observable<AttendanceHisListResponse>
}
