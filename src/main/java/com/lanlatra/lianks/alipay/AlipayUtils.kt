/*
 * Starts Alipay payments and turns their results into a success flag for a listener, plus a toast.
 * startApliyPay stores the application context and listener in shared object fields, runs the
 * request through AlipayRequest, and posts the result map to mHandler, so it is handled on the
 * handler's looper thread rather than the worker thread. setPayResult reports a numeric status
 * through the same fields, and both paths need startApliyPay to have set ctx first.
 */
package com.lanlatra.lianks.alipay

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils

import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.ToastUtils
import com.lanlatra.lianks.config.Constant

object AlipayUtils {

    /**
     * Holds the latest caller's application context and, until its result is handled, its
     * listener. Each new payment overwrites both.
     */
    var ctx: Context? = null
    /**
     * Cleared after the handler reports a result, so each listener hears at most one result from
     * the handler path.
     */
    var onApliyPayResult: OnApliyResultListenter? = null

    /**支付宝购买消息响应  */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                Constant.PLAYER_APLIY_SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val result = PayResult(msg.obj as Map<String, String>)
                    var res: String
                    var isSuccess = false
                    // Only status 9000 counts as success; any other value, or a missing one,
                    // reports failure.
                    if (TextUtils.equals(result.resultStatus, "9000")) {
                        res = ctx!!.getString(R.string.pay_success)
                        isSuccess = true
                    } else {
                        res = ctx!!.getString(R.string.pay_failure)
                    }
                    // The toast is shown only when a listener is registered.
                    if (onApliyPayResult != null) {
                        onApliyPayResult!!.onApliyPayResult(isSuccess)
                        ToastUtils.showToast(ctx!!, res)
                    }
                    onApliyPayResult = null

                }
                else -> {
                }
            }
        }
    }


    /**
     * @param orderInfo 订单信息
     */
    fun startApliyPay(_ctx: Activity, orderInfo: String, _onApliyPayResult: OnApliyResultListenter) {
        ctx = _ctx.applicationContext
        onApliyPayResult = _onApliyPayResult
        AlipayRequest.StartAlipay(_ctx, orderInfo, object : PayCallback {
            override fun payResult(result: Map<String, String>) {
                val message = Message()
                message.what = Constant.PLAYER_APLIY_SDK_PAY_FLAG
                message.obj = result
                mHandler.sendMessage(message)
            }
        })
    }

    fun setPayResult(resultStatus: Int) {
        var isSuccess = false
        var res: String
        // 9000 is success; 8000, 6004 and every other code report failure.
        when (resultStatus) {
            9000 -> {
                isSuccess = true
                res = ctx!!.getString(R.string.pay_success)
            }
            8000 -> res = ctx!!.getString(R.string.pay_failure)
            6004 -> res = ctx!!.getString(R.string.pay_failure)
            else ->
                res = ctx!!.getString(R.string.pay_failure)
        }
        // Unlike the handler path, this leaves onApliyPayResult set afterwards.
        if (onApliyPayResult != null) {
            onApliyPayResult!!.onApliyPayResult(isSuccess)
            ToastUtils.showToast(ctx!!, res)
        }
    }
}
