/*
 * Runs an Alipay payV2 request on a new thread and passes its result map to a callback.
 */
package com.lanlatra.lianks.alipay

import android.app.Activity

import com.alipay.sdk.app.PayTask

/**
 * 支付 请求.
 */

object AlipayRequest {
    fun StartAlipay(activity: Activity, payInfo: String, payCallback: PayCallback) {
        object : Thread() {
            override fun run() {
                val alipay = PayTask(activity)
                val result = alipay.payV2(payInfo, true)
                // payResult runs on that worker thread.
                payCallback.payResult(result)

            }
        }.start()
    }
}
