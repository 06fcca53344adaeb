/*
 * Logs the error's message, then returns an error Observable holding whatever
 * FactoryException.analysisExcetpion produces, so subscribers receive it through onError.
 */
package com.lanlatra.lianks.net.exception

import android.util.Log

import rx.Observable
import rx.functions.Func1

/**
 * 描述: 把错误抛给onerror
 */

class ExceptionFunc : Func1<Throwable, Any> {

    override fun call(throwable: Throwable): Observable<*> {
        Log.e("Tag","-------->" + throwable.message)
        return Observable.error<Any>(FactoryException.analysisExcetpion(throwable))
    }
}
