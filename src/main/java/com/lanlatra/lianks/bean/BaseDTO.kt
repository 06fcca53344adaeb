/*
 * All fields are nullable; a missing code matches no result code.
 */
package com.lanlatra.lianks.bean

/**
 * 接口返回的统一外壳：code 与 Constant 中的结果码比较，message 为提示，data 为内容
 */
class BaseDTO<T> {
    var code: Int? = null
    var message: String? = null
    var data: T? = null
}
