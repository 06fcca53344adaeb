/*
 * Observer for uploads and profile edits; it only hides the loading dialog and handles an expired
 * login, leaving the result to _onSuccess.
 */
package com.lanlatra.lianks.net.http

import com.lanlatra.lianks.MyApplication
import com.lanlatra.lianks.Utils.PreUtils
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.event.LoadingEvent
import com.lanlatra.lianks.event.NoLoginEorrorEvent

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus

/**
 * 上传与资料修改用：加载框由页面自己显示（带"上传中"提示），这里只在结束或出错时关闭它
 */
abstract class UpImgRequestSubscriber<T> : Observer<T> {

    /**
     * Does nothing, so no Disposable is kept to cancel the request.
     */
    override fun onSubscribe(d: Disposable) {

    }

    override fun onComplete() {
        EventBus.getDefault().post(LoadingEvent(false))
    }

    override fun onError(e: Throwable) {
        // The error reaches no subclass; only the loading dialog is closed.
        EventBus.getDefault().post(LoadingEvent(false))
    }

    override fun onNext(t: T) {
        EventBus.getDefault().post(LoadingEvent(false))
        // Assumes every emitted item is a BaseDTO; the code is read from it.
        val baseDTO = t as BaseDTO<T>
        // On 401 the saved token is set to null and NoLoginEorrorEvent is posted, yet _onSuccess
        // still runs, so subclasses must check code themselves.
        if (baseDTO.code == Constant.RESULT_CODE_LOGIN) {
            PreUtils().putString(MyApplication.instance, PreUtils().SP_KEY_TOKEN, null)
            EventBus.getDefault().post(NoLoginEorrorEvent())
        }
        _onSuccess(t)
    }

    abstract fun _onSuccess(t: T)

}
