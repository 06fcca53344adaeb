/*
 * Applies network-error reporting through RetryWhenNetworkException, binding to the activity's
 * lifecycle, subscription and disposal on the io scheduler, and delivery on the Android main
 * thread.
 */
package com.lanlatra.lianks.net.http

import android.content.Context

import com.lanlatra.lianks.net.exception.RetryWhenNetworkException
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SchedulerTransformer<T>//获取context用于和生命周期绑定
(context: Context) : ObservableTransformer<T, T> {
    /**
     * The context must be an RxAppCompatActivity. Any other Context makes this cast throw when the
     * transformer is constructed.
     */
    private val context: RxAppCompatActivity = context as RxAppCompatActivity

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.retryWhen(RetryWhenNetworkException())
                .compose(context.bindToLifecycle())
                .compose(context.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
