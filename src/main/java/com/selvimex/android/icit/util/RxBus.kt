/*
 * Process-wide event bus: send pushes RxBusData into one PublishSubject, and observers of subject
 * get only items sent after they subscribe.
 */
package com.selvimex.android.icit.util

import com.selvimex.android.icit.model.RxBusData

import io.reactivex.subjects.PublishSubject

object RxBus {

    private val publishSubject = PublishSubject.create<Any>()

    fun send(data: RxBusData){
        subject.onNext(data)
    }

    val subject : PublishSubject<Any> get() = publishSubject
}
