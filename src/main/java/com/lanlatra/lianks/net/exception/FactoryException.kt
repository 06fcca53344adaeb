/*
 * Maps any throwable to an ApiException that keeps the original cause, plus a numeric code from 1
 * to 7 and message text.
 */
package com.lanlatra.lianks.net.exception

import com.google.gson.JsonParseException
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

/**
 * 描述: 把各种异常转成带错误码和提示文字的 ApiException
 */
object FactoryException {
    private const val HTTP_ERROR = 0x1
    private const val JSON_ERROR = 0x2
    private const val CONNECT_ERROR = 0x3
    private const val TIMEOUT_ERROR = 0x4
    private const val UNKNOWN_HOST_ERROR = 0x5
    private const val DATA_ERROR = 0x6
    private const val UNKNOWN_ERROR = 0x7

    /**
     * The return type is Throwable, but every branch builds an ApiException.
     */
    @JvmStatic
    fun analysisExcetpion(e: Throwable): Throwable {
        // Branches are type checks tried in order, and the first match wins. HttpTimeException
        // keeps its own message. Anything unmatched, null pointers included, becomes code 7
        // "未知错误".
        return when (e) {
            is HttpException -> ApiException(e, HTTP_ERROR, "网络错误")
            is HttpTimeException -> ApiException(e, DATA_ERROR, e.message ?: "数据错误")
            is ConnectException -> ApiException(e, CONNECT_ERROR, "连接失败")
            is SocketTimeoutException -> ApiException(e, TIMEOUT_ERROR, "连接超时")
            is UnknownHostException -> ApiException(e, UNKNOWN_HOST_ERROR, "无法解析主机，请检查网络连接")
            is JSONException, is JsonParseException, is ParseException -> ApiException(e, JSON_ERROR, "解析错误")
            else -> ApiException(e, UNKNOWN_ERROR, "未知错误")
        }
    }
}
