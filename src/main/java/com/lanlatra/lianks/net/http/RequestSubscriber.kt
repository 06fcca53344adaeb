/*
 * Base RxJava observer that wraps each request in loading events and hands results to _onSuccess.
 * It works like RequestNotloadSubscriber, except that it shows the loading indicator at
 * subscription. A response whose code is Constant.RESULT_CODE_LOGIN clears the saved token before
 * it reaches _onSuccess.
 */
package com.lanlatra.lianks.net.http

import android.text.TextUtils

import com.lanlatra.lianks.MyApplication
import com.lanlatra.lianks.Utils.PreUtils
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.event.LoadingEvent
import com.lanlatra.lianks.event.NoLoginEorrorEvent

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus

abstract class RequestSubscriber<T> : Observer<T> {

    override fun onSubscribe(d: Disposable) {

        // Shows loading at subscription. onNext, onComplete and onError post LoadingEvent(false).
        EventBus.getDefault().post(LoadingEvent(true))
    }

    override fun onComplete() {
        EventBus.getDefault().post(LoadingEvent(false))
    }

    override fun onError(e: Throwable) {
        EventBus.getDefault().post(LoadingEvent(false))
        if (!TextUtils.isEmpty(e.message)) {
            if (e.message == "Query map contained null value for key 'fuid'.") {

            }
        }
        // The failure reaches the caller as a result that is neither success nor login-required.
        val baseDTO = BaseDTO<T>()
        baseDTO.code = -1
        baseDTO.message = e.message
        _onSuccess(baseDTO as T)


    }

    override fun onNext(t: T) {
        // For a stream with one response, the posts come in the order true, false from onNext,
        // then false again from onComplete.
        EventBus.getDefault().post(LoadingEvent(false))
        val baseDTO = t as BaseDTO<T>
        if (baseDTO != null) {

            if (baseDTO.code == Constant.RESULT_CODE_LOGIN) {
                PreUtils().putString(MyApplication.instance, PreUtils().SP_KEY_TOKEN, null)

                // A login-code response whose message is "验证码错误" still clears the token but posts
                // no NoLoginEorrorEvent.
                if (baseDTO.message != "验证码错误") {
                    EventBus.getDefault().post(NoLoginEorrorEvent())
                }

            }

            // Every non-null response reaches the subclass, including login-code ones, so
            // _onSuccess must check the code itself.
            _onSuccess(t)

        }


    }

    abstract fun _onSuccess(t: T)


}
