/*
 * Copies the three known keys out of a payment result map. A null map leaves every field null, and
 * other keys are ignored.
 */
package com.lanlatra.lianks.alipay

/**
 * 支付宝 PayTask.payV2 的返回结果；resultStatus 为 "9000" 表示支付成功
 */
class PayResult(rawResult: Map<String, String>?) {
    var resultStatus: String? = null
    var result: String? = null
    var memo: String? = null

    init {
        if (rawResult != null) {
            for ((key, value) in rawResult) {
                when (key) {
                    "resultStatus" -> resultStatus = value
                    "result" -> result = value
                    "memo" -> memo = value
                }
            }
        }
    }

    override fun toString(): String {
        // The braces are literal, so a success prints as
        // resultStatus={9000};memo={...};result={...}.
        return "resultStatus={$resultStatus};memo={$memo};result={$result}"
    }
}
