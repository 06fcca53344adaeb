/*
 * Input checks with precompiled regular expressions; matches is used, so the whole string must fit
 * the pattern.
 */
package com.lanlatra.common.utils

import java.util.regex.Pattern

/**
 * 输入格式校验
 */
object ValidatorUtils {
    private val EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$")
    /**
     * ASCII digits only, at least one, so an empty string fails.
     */
    private val DIGIT = Pattern.compile("^[0-9]+$")

    fun isEmail(email: String): Boolean {
        return EMAIL.matcher(email).matches()
    }

    /**
     * 是否全部为数字（手机号输入用）
     */
    fun isDigit(str: String): Boolean {
        return DIGIT.matcher(str).matches()
    }
}
