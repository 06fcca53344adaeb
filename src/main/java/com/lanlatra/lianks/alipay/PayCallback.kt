/*
 * Receives the raw Alipay payV2 result map from AlipayRequest's worker thread.
 */
package com.lanlatra.lianks.alipay

interface PayCallback {
    fun payResult(result: Map<String, String>)
}
