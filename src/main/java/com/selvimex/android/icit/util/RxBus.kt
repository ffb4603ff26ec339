package com.selvimex.android.icit.util

import com.selvimex.android.icit.model.RxBusData

import io.reactivex.subjects.PublishSubject

object RxBus {

    private val publishSubject = PublishSubject.create<Any>()

    fun send(data: RxBusData){
        getSubject().onNext(data)
    }

    fun getSubject() : PublishSubject<Any> = publishSubject
}
