/*
 * Base RxJava observer that passes responses and errors to _onSuccess and shows no loading
 * indicator at subscription. An error becomes a BaseDTO with code -1 and the error's message. A
 * response whose code equals Constant.RESULT_CODE_LOGIN also clears the saved token and posts
 * NoLoginEorrorEvent first. onComplete still posts LoadingEvent(false).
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

abstract class RequestNotloadSubscriber<T> : Observer<T> {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onComplete() {
        EventBus.getDefault().post(LoadingEvent(false))
    }

    override fun onError(e: Throwable) {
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
        // T must be a BaseDTO type: this cast throws for anything else, and onError hands a
        // BaseDTO to _onSuccess as T.
        val baseDTO = t as BaseDTO<T>
        if (baseDTO != null) {

            if (baseDTO.code == Constant.RESULT_CODE_LOGIN) {
                PreUtils().putString(MyApplication.instance, PreUtils().SP_KEY_TOKEN, null)
                EventBus.getDefault().post(NoLoginEorrorEvent())


            }

            _onSuccess(t)

        }


    }

    abstract fun _onSuccess(t: T)

}
