/*
 * Fixes ValidatorUtils' accept and reject cases: an email needs a name, an @, a domain and a
 * dot-suffix with no spaces, a digit string must contain only digits, and the empty string fails
 * both.
 */
package com.lanlatra.common.utils

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ValidatorUtilsTest {
    @Test
    fun emailNeedsNameAtDomainDotSuffix() {
        assertTrue(ValidatorUtils.isEmail("zhang.san@example.com"))
        assertFalse(ValidatorUtils.isEmail("zhang.san@example"))
        assertFalse(ValidatorUtils.isEmail("zhang san@example.com"))
        assertFalse(ValidatorUtils.isEmail(""))
    }

    @Test
    fun digitAcceptsOnlyDigits() {
        assertTrue(ValidatorUtils.isDigit("13800138000"))
        assertFalse(ValidatorUtils.isDigit("1380013800a"))
        assertFalse(ValidatorUtils.isDigit("138 0013"))
        assertFalse(ValidatorUtils.isDigit(""))
    }
}
