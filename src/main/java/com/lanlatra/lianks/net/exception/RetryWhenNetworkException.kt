/*
 * Handler for retryWhen that reports network failures over EventBus and does not resubscribe.
 * apply pairs each incoming error with an index. For connection, unknown-host, socket-timeout and
 * timeout errors it posts NetworkErrorEvent. It then hands the same error back, so the stream ends
 * with it.
 */
package com.lanlatra.lianks.net.exception

import com.lanlatra.lianks.event.NetworkErrorEvent

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

import org.greenrobot.eventbus.EventBus

/**
 * 描述: 网络异常时发送NetworkErrorEvent，并把错误继续抛出
 */
class RetryWhenNetworkException : Function<Observable<out Throwable>, Observable<*>> {
    private var count = 0//重试次数
    private var delay: Long = 100//延迟
    private var increaseDelay: Long = 100//叠加延迟


    constructor () {}
    constructor(count: Int, delay: Long) {
        this.count = count
        this.delay = delay
    }

    constructor(count: Int, delay: Long, increaseDelay: Long) {
        this.count = count
        this.delay = delay
        this.increaseDelay = increaseDelay
    }

    @Throws(Exception::class)
    override fun apply(observable: Observable<out Throwable>): Observable<*> {
        // Errors are paired with indices 1 through count + 1, and the zip completes after count +
        // 1 errors. With the default count of 0 the range holds only 1.
        return observable
                .zipWith<Int, RetryWhenNetworkException.Wrapper>(Observable.range(1, count + 1), BiFunction<Throwable, Int, RetryWhenNetworkException.Wrapper> { t1, t2 -> Wrapper(t1,t2) })
                .flatMap<Any> { wrapper ->

                    if (wrapper.throwable is ConnectException
                            || wrapper.throwable is UnknownHostException
                            || wrapper.throwable is SocketTimeoutException
                            || wrapper.throwable is TimeoutException) {
                        EventBus.getDefault().post(NetworkErrorEvent())
                    }
                    // Returning an error here makes retryWhen terminate downstream with this
                    // throwable instead of subscribing again.
                    Observable.error<Any>(wrapper.throwable)

                }
    }


    private inner class Wrapper(val throwable: Throwable, private val index: Int)
}
