/*
 * Receives whether an Alipay payment succeeded, from AlipayUtils.
 */
package com.lanlatra.lianks.alipay

interface OnApliyResultListenter {
    fun onApliyPayResult(isSuccess: Boolean)
}
