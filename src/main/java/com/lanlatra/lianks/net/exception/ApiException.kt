/*
 * Exception that carries a numeric code and a display message. The single-argument constructor
 * leaves code at 0 and displayMessage null.
 */
package com.lanlatra.lianks.net.exception

/**
 * 描述: 异常处理，保存code和显示信息
 */

class ApiException : Exception {
    var displayMessage: String? = null
    var code: Int = 0

    constructor(cause: Throwable, code: Int, showMsg: String) : super(showMsg, cause) {
        this.code = code
        displayMessage = showMsg
    }

    constructor(e: Throwable) : super(e) {}
}
