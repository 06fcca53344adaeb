/*
 * Checks DateUtil's formatting, style detection, parsing and day and month arithmetic. The millis
 * helper builds each timestamp in the default time zone, and DateUtil formats in that same zone,
 * so the expected strings hold on any machine.
 */
package com.lanlatra.lianks.Utils.date

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Calendar

class DateUtilTest {

    /**
     * The month is passed 1-based and shifted to Calendar's 0-based field; clear() zeroes seconds
     * and milliseconds first.
     */
    private fun millis(y: Int, m: Int, d: Int, h: Int = 0, min: Int = 0): Long =
        Calendar.getInstance().apply { clear(); set(y, m - 1, d, h, min) }.timeInMillis

    @Test
    fun formatsTimestampsInTheStylesTheScreensUse() {
        val t = millis(2024, 3, 5, 9, 7)
        assertEquals("2024/03/05 09:07", DateUtil.getFormatTime(t, DateStyle.YYYY_MM_DD_HH_MM_EN.value))
        assertEquals("2024年03月05日", DateUtil.getFormatTime(t, DateStyle.YYYY_MM_DD_CN.value))
        assertEquals("03月05日", DateUtil.getFormatTime(t, DateStyle.MM_DD_CN.value))
        // Without a style argument the pattern includes seconds.
        assertEquals("2024-03-05 09:07:00", DateUtil.getFormatTime(t))
    }

    @Test
    fun detectsTheStyleOfADateStringAndConvertsIt() {
        assertEquals(DateStyle.YYYY_MM_DD, DateUtil.getDateStyle("2024-03-05"))
        assertEquals(DateStyle.YYYY_MM_DD_HH_MM, DateUtil.getDateStyle("2024-03-05 09:07"))
        assertNull(DateUtil.getDateStyle("not a date"))
        assertEquals("2024年03月", DateUtil.getDateYear("2024-03-05"))
        assertEquals("2024-03-05", DateUtil.getDate("2024/03/05 09:07"))
    }

    @Test
    fun weekAndDayArithmetic() {
        assertEquals(Week.TUESDAY, DateUtil.getWeek("2024-03-05"))
        // The later date comes first and the result is positive; the 23:59 time on the first date
        // does not raise the count to 3.
        assertEquals(2, DateUtil.getIntervalDays("2024-03-05 23:59", "2024-03-03"))
        // Across a year boundary, 31 December to 1 January is one day.
        assertEquals(1, DateUtil.differentDays(java.util.Date(millis(2023, 12, 31)), java.util.Date(millis(2024, 1, 1))))
        // 31 January plus one month clamps to the last day of February, the 29th in a leap year.
        assertEquals("2024-02-29", DateUtil.addMonth("2024-01-31", 1))
        // An unparsable date gives -1 instead of throwing.
        assertEquals(-1, DateUtil.getIntervalDays("x", "2024-03-03"))
        assertFalse(DateUtil().compare("2024-03-05 12:30:00", "2024-03-05 09:00:00"))
        assertEquals(3, DateUtil.getTime(3)!!.size)
    }
}
