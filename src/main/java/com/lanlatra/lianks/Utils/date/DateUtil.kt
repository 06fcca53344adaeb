/*
 * Converts between date strings, Date objects and epoch milliseconds, does calendar arithmetic,
 * and builds Chinese relative-time labels, some of which are written straight into Android views.
 * Strings of unknown layout go through getDateStyle, which tries each parseable DateStyle with a
 * strict per-thread formatter and lets getAccurateDate choose among the matches. The StringToDate,
 * DateToString and StringToString overloads and the add and get helpers build on that detection.
 * Two ThreadLocal formatters are kept: one shared by every pattern and re-pointed on each call,
 * and one fixed to yyyy-MM-dd for the today and yesterday checks; other methods create a fresh
 * SimpleDateFormat per call.
 */
package com.lanlatra.lianks.Utils.date

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.TextView
import java.text.ParseException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import kotlin.math.abs

class DateUtil {

    /**
     * Parses both strings as yyyy-MM-dd HH:mm:ss and returns true only when time1 is strictly
     * earlier than time2; equal instants give false.
     */
    fun compare(time1: String, time2: String): Boolean {
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var dt1: Date? = null
        var dt2: Date? = null
        try {
            dt1 = df.parse(time1)
            dt2 = df.parse(time2)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return dt1!!.before(dt2)
    }

    /**
     * Treats the input as epoch seconds, so it is scaled by 1000 to milliseconds before being
     * formatted with the given pattern in the default time zone.
     */
    private fun secondToDate(second: Long, patten: String): String {
        val c = Calendar.getInstance()
        c.timeInMillis = second * 1000
        val date = c.time
        val sdf = SimpleDateFormat(patten)
        return sdf.format(date)
    }

    /**
     * Splits a count of seconds into days, hours, minutes and seconds using integer division and
     * remainders. For example, 90061 gives 1 day, 3661 left, then 1 hour, 61 left, then 1 minute
     * and 1 second, which renders as "1天，1小时，1分，1秒".
     */
    private fun secondToTime(second: Long): String {
        val day = second / (24 * 3600)
        val dayrest = second % (24 * 3600)
        val hour = dayrest / 3600
        val hourrest = dayrest % 3600
        val minute = hourrest / 60
        val minuterest = hourrest % 60
        val secondrest = minuterest
        // The day part is written only when there is at least one whole day, so 3661 renders as
        // "1小时，1分，1秒".
        return if (0L < day) {
            day.toString() + "天，" + hour + "小时，" + minute + "分，" + secondrest + "秒"
        } else {
            hour.toString() + "小时，" + minute + "分，" + secondrest + "秒"
        }
    }

    companion object {
        /**
         * A per-thread formatter shared by getDateFormat(pattern) for every pattern. Because a
         * single instance per thread serves all patterns, its pattern must be re-applied on every
         * use.
         */
        @SuppressLint("ThreadLocalUsage")
        @Suppress("SENSELESS_COMPARISON")
        private val threadLocal = ThreadLocal<SimpleDateFormat>()

        private val lock: Any = Any()

        /**
         * Formats epoch milliseconds. SimpleDateFormat.format accepts a Number and treats it as
         * milliseconds since the epoch, in the default time zone.
         */
        fun getFormatTime(time: Long): String {
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
        }
        fun getFormatTime(time: Long,format:String): String {
            return SimpleDateFormat(format).format(time);
        }
        /**
         * Adds one calendar day through Calendar.add, so month and year boundaries roll over; for
         * example, Dec 31 becomes Jan 1 of the next year.
         */
        fun getNextDay(date: Date): Date {
            val calendar: Calendar = Calendar.getInstance()
            calendar.setTime(date)
            calendar.add(Calendar.DAY_OF_MONTH, +1)
            return calendar.getTime()
        }

        /**
         * Calendar.add keeps the month and pins the day to the month's last valid day, so Feb 29
         * 2020 becomes Feb 28 2021.
         */
        fun getNextYear(date: Date): Date {
            val calendar: Calendar = Calendar.getInstance()
            calendar.setTime(date)
            calendar.add(Calendar.YEAR, +1)
            return calendar.getTime()
        }

        /**
         * Returns this thread's shared formatter, creating it on first use with lenient parsing
         * turned off, so out-of-range fields such as month 13 fail instead of rolling over.
         */
        private fun getDateFormat(pattern: String): SimpleDateFormat {
            var dateFormat: SimpleDateFormat? = threadLocal.get()
            if (dateFormat == null) {
                synchronized(lock) {
                    if (dateFormat == null) {
                        dateFormat =
                            SimpleDateFormat(pattern)
                        dateFormat!!.isLenient = false
                        threadLocal.set(dateFormat)
                    }
                }
            }
            // The cached instance may still carry the pattern from an earlier call, so the
            // requested pattern is applied every time before the formatter is returned.
            dateFormat!!.applyPattern(pattern)
            return dateFormat!!
        }

        /**
         * Reads one Calendar field. A null date yields 0, so callers such as getMonth, which adds
         * 1, return 1 for a null date.
         */
        private fun  getInteger(date: Date?, dateType: Int): Int {
            var num = 0;
            val calendar: Calendar = Calendar.getInstance()
            if (date != null) {
                calendar.time = date
                num = calendar[dateType]
            }
            return num
        }

        /**
         * Detects the string's layout, shifts the parsed date, and formats the result back in that
         * same style, so the output keeps the input's layout. Returns null when no style matches.
         */
        private fun addInteger(date: String?, dateType: Int, amount: Int): String? {
            var dateString: String? = null
            val dateStyle: DateStyle? = getDateStyle(date)
            if (dateStyle != null) {
                val myDate: Date? = StringToDate(date, dateStyle)
                val newDate: Date? = addInteger(myDate, dateType, amount)
                dateString = DateToString(newDate, dateStyle)
            }
            return dateString
        }

        /**
         * Calendar.add carries overflow into larger fields; for example, Jan 31 plus one month
         * lands on the last day of February. A null date returns null.
         */
        private fun addInteger(date: Date?, dateType: Int, amount: Int): Date? {
            var myDate: Date? = null
            if (date != null) {
                val calendar: Calendar = Calendar.getInstance()
                calendar.time = date
                calendar.add(dateType, amount)
                myDate = calendar.time
            }
            return myDate
        }

        /**
         * Chooses one timestamp from the candidate parses. A single candidate is returned as-is.
         * With several, every pair's absolute difference is recorded, and the pair with the
         * smallest difference wins. For example, [100, 105, 200] gives differences 5, 100 and 95,
         * so the pair (100, 105) is picked and 105 is returned. A timestamp of 0 is treated as no
         * result and returns null.
         */
        private fun getAccurateDate(timestamps: List<Long>?): Date? {
            var date: Date? = null
            var timestamp: Long = 0
            val map: MutableMap<Long, LongArray> =
                HashMap<Long, LongArray>()
            val absoluteDifferences: MutableList<Long> = java.util.ArrayList<Long>()
            if (timestamps != null && timestamps.size > 0) {
                if (timestamps.size > 1) {
                    for (i in timestamps.indices) {
                        for (j in i + 1 until timestamps.size) {
                            val absoluteDifference: Long =
                                abs((timestamps[i] - timestamps[j])).toLong()
                            absoluteDifferences.add(absoluteDifference)
                            // Keys are differences, so a later pair with the same difference
                            // overwrites an earlier one, and the later pair is the one looked up.
                            val `val` = longArrayOf(timestamps[i], timestamps[j])
                            map[absoluteDifference] =`val`
                        }
                    }
                    var minAbsoluteDifference: Long = -1
                    if (!absoluteDifferences.isEmpty()) {
                        minAbsoluteDifference = absoluteDifferences[0]
                        for (i in 1 until absoluteDifferences.size) {
                            if (minAbsoluteDifference > absoluteDifferences[i]) {
                                minAbsoluteDifference = absoluteDifferences[i]
                            }
                        }
                    }
                    if (minAbsoluteDifference != -1L) {
                        val dates:LongArray? = map.get(minAbsoluteDifference!!.toLong())
                        timestamp = dates!![0]
                        val dresult = dates[1]
                        // This branch is taken when there are at least three candidates. Of the
                        // closest pair, it keeps the value with the larger absolute value, keeping
                        // the first value only when it is strictly larger.
                        if (absoluteDifferences.size > 1) {
                            if (abs(timestamp) <= abs(dresult)) {
                                timestamp = dresult
                            }
                        } else {
                            // Exactly two candidates produce only one difference, and this case
                            // sets the timestamp to 0, so the method returns null.
                            timestamp = 0
                        }
                    }
                } else {
                    timestamp = timestamps[0]
                }
            }
            if (timestamp != 0L) {
                date = Date(timestamp)
            }
            return date
        }

        fun isDate(date: String?): Boolean {
            return date != null && getDateStyle(date) != null
        }

        /**
         * Tries each DateStyle not marked show-only and keeps every style whose pattern parses the
         * whole string. Matches are mapped from parsed millis to style, so two styles yielding the
         * same instant collapse into whichever style comes later in enum order. getAccurateDate
         * then picks one instant, and its style is returned; null means no match.
         */
        fun getDateStyle(date: String?): DateStyle? {
            var dateStyle: DateStyle? = null
            val map: MutableMap<Long, DateStyle> = HashMap<Long, DateStyle>()
            val dateStyleSet: MutableList<Long> = java.util.ArrayList<Long>()
            for (style in DateStyle.values()) {
                if (!style.isShowOnly) {
                    var dateStyleDate: Date? = null
                    if (date != null) {
                        try {
                            val pos = ParsePosition(0)
                            // Parsing starts at position 0 with the strict shared formatter. Any
                            // exception is swallowed and treated as no match.
                            dateStyleDate = getDateFormat(style.value).parse(date, pos)
                            // the whole string must be consumed by the pattern
                            if (pos.index != date.length) {
                                dateStyleDate = null
                            }
                        } catch (e: Exception) {
                        }
                    }
                    if (dateStyleDate != null) {
                        dateStyleSet.add(dateStyleDate.time)
                        map[dateStyleDate.time] = style
                    }
                }
            }
            val accurateDate: Date? = getAccurateDate(dateStyleSet)
            if (accurateDate != null) {
                dateStyle = map[accurateDate.time]
            }
            return dateStyle
        }

        /**
         * 使用预设格式提取字符串日期
         * @param date 日期字符串
         * @return
         */
        fun StringToDate(date: String): Date? {
            // Auto-detects the layout; returns null when getDateStyle finds no style.
            return StringToDate(date, getDateStyle(date))
        }

        /**
         * DateFormat.parse(String) may stop before the end of the text, so trailing characters are
         * accepted here, unlike in getDateStyle's full-length check. Any exception, or a null
         * input, gives null.
         */
        fun StringToDate(strDate: String?, pattern: String): Date? {
            var d: Date? = null
            if (strDate != null) {
                try {
                    d = getDateFormat(pattern).parse(strDate)
                } catch (e: Exception) {
                }
            }
            return d
        }

        fun StringToDate(strDate: String?, dateStyle: DateStyle?): Date? {
            var d: Date? = null
            if (dateStyle != null) {
                d = StringToDate(strDate, dateStyle.value)
            }
            return d
        }

        /**
         * A null date or a formatting exception gives null.
         */
        fun DateToString(date: Date?, pattern: String): String? {
            var dateString: String? = null
            if (date != null) {
                try {
                    dateString = getDateFormat(pattern)!!.format(date)
                } catch (e: Exception) {
                }
            }
            return dateString
        }

        /**
         * Returns null when no style is given.
         */
        fun DateToString(date: Date?, dateStyle: DateStyle?): String? {
            var dateString: String? = null
            if (dateStyle != null) {
                dateString = DateToString(date, dateStyle.value)
            }
            return dateString
        }

        /**
         * The source layout is auto-detected, and the result is null if detection fails.
         */
        fun StringToString(date: String, newPattern: String): String? {
            return StringToString(date, getDateStyle(date), newPattern)
        }

        fun StringToString(date: String, newDateStyle: DateStyle): String? {
            return StringToString(date, getDateStyle(date), newDateStyle)
        }

        /**
         * Parses yyyy-MM-dd and returns month and day without zero padding, using the Chinese unit
         * characters; for example, "2021-03-05" gives "3月5日". Parse failure returns null.
         */
        fun StringToMD(mn: String): String? {
            var md: String? = null
            val calendar = Calendar.getInstance()
            val simp = SimpleDateFormat("yyyy-MM-dd")
            try {
                val d4 = simp.parse(mn)
                calendar.time = d4
                // Calendar.MONTH is zero-based, so 1 is added to get the calendar month.
                val month: Int = calendar.get(Calendar.MONTH) + 1
                val daydata =StringBuffer().append(month.toString()+"月").append(calendar.get(Calendar.DAY_OF_MONTH).toString()+"日")
                md = daydata.toString()

            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return md
        }
        /**
         * Same as StringToMD but joins the fields with a hyphen, so "2021-03-05" gives "3-5".
         */
        fun StringToMd(mn: String): String? {
            var md: String? = null
            val calendar = Calendar.getInstance()
            val simp = SimpleDateFormat("yyyy-MM-dd")
            try {
                val d4 = simp.parse(mn)
                calendar.time = d4
                val month: Int = calendar.get(Calendar.MONTH) + 1
                val daydata =StringBuffer().append(month.toString()+"-").append(calendar.get(Calendar.DAY_OF_MONTH).toString())
                md = daydata.toString()

            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return md
        }

        /**
         * Parses with the old pattern and formats with the new one. A null from parsing passes
         * through DateToString as null.
         */
        fun StringToString(date: String, olddPattern: String, newPattern: String): String? {
            return DateToString(StringToDate(date, olddPattern), newPattern)
        }


        fun StringToString(date: String, olddDteStyle: DateStyle?, newParttern: String): String? {
            var dateString: String? = null
            if (olddDteStyle != null) {
                dateString = StringToString(date, olddDteStyle.value, newParttern)
            }
            return dateString
        }

        fun StringToString(date: String, olddPattern: String, newDateStyle: DateStyle?): String? {
            var dateString: String? = null
            if (newDateStyle != null) {
                dateString = StringToString(date, olddPattern, newDateStyle.value)
            }
            return dateString
        }

        /**
         * Both styles must be non-null; otherwise the result is null.
         */
        fun StringToString(
            date: String,
            olddDteStyle: DateStyle?,
            newDateStyle: DateStyle?
        ): String? {
            var dateString: String? = null
            if (olddDteStyle != null && newDateStyle != null) {
                dateString = StringToString(date, olddDteStyle.value, newDateStyle.value)
            }
            return dateString
        }

        /**
         * The add helpers that take a String keep the input's detected layout. Those that take a
         * Date return null only for a null date. Negative amounts move backwards.
         */
        fun addYear(date: String, yearAmount: Int): String? {
            return addInteger(date, Calendar.YEAR, yearAmount)
        }

        fun addYear(date: Date, yearAmount: Int): Date? {
            return addInteger(date, Calendar.YEAR, yearAmount)
        }

        fun addMonth(date: String, monthAmount: Int): String? {
            return addInteger(date, Calendar.MONTH, monthAmount)
        }

        fun addMonth(date: Date, monthAmount: Int): Date? {
            return addInteger(date, Calendar.MONTH, monthAmount)
        }

        fun addDay(date: String, dayAmount: Int): String? {
            return addInteger(date, Calendar.DATE, dayAmount)
        }

        fun addDay(date: Date, dayAmount: Int): Date? {
            return addInteger(date, Calendar.DATE, dayAmount)
        }

        fun addHour(date: String, hourAmount: Int): String? {
            return addInteger(date, Calendar.HOUR_OF_DAY, hourAmount)
        }

        fun addHour(date: Date, hourAmount: Int): Date? {
            return addInteger(date, Calendar.HOUR_OF_DAY, hourAmount)
        }

        fun addMinute(date: String, minuteAmount: Int): String? {
            return addInteger(date, Calendar.MINUTE, minuteAmount)
        }

        fun addMinute(date: Date, minuteAmount: Int): Date? {
            return addInteger(date, Calendar.MINUTE, minuteAmount)
        }

        fun addSecond(date: String, secondAmount: Int): String? {
            return addInteger(date, Calendar.SECOND, secondAmount)
        }

        fun addSecond(date: Date, secondAmount: Int): Date? {
            return addInteger(date, Calendar.SECOND, secondAmount)
        }


        /**
         * The getters that take a String auto-detect the layout. An unparsable string reaches
         * getInteger as null and yields 0, or 1 for getMonth.
         */
        fun getYear(date: String): Int {
            return getYear(StringToDate(date))
        }

        fun getYear(date: Date?): Int {
            return getInteger(date, Calendar.YEAR)
        }

        fun getMonth(date: String): Int {
            return getMonth(StringToDate(date))
        }

        /**
         * Converts Calendar's zero-based month to 1–12.
         */
        fun getMonth(date: Date?): Int {
            return getInteger(date, Calendar.MONTH) + 1
        }

        fun getDay(date: String): Int {
            return getDay(StringToDate(date))
        }

        fun getDay(date: Date?): Int {
            return getInteger(date, Calendar.DATE)
        }

        fun getHour(date: String): Int {
            return getHour(StringToDate(date))
        }

        fun getHour(date: Date?): Int {
            return getInteger(date, Calendar.HOUR_OF_DAY)
        }

        fun getMinute(date: String): Int {
            return getMinute(StringToDate(date))
        }

        fun getMinute(date: Date?): Int {
            return getInteger(date, Calendar.MINUTE)
        }

        fun getSecond(date: String): Int {
            return getSecond(StringToDate(date))
        }

        fun getSecond(date: Date?): Int {
            return getInteger(date, Calendar.SECOND)
        }

        /**
         * Reformats a detected date string into the preset styles; the result is null if detection
         * fails.
         */
        fun getDate(date: String): String? {
            return StringToString(date, DateStyle.YYYY_MM_DD)
        }
        fun getDateYear(date: String): String? {
            return StringToString(date, DateStyle.YYYY_MM_CN)
        }

        fun getDate(date: Date?): String? {
            return DateToString(date, DateStyle.YYYY_MM_DD)
        }

        fun getTime(date: String): String? {
            return StringToString(date, DateStyle.HH_MM_SS)
        }

        fun getTime(date: Date): String? {
            return DateToString(date, DateStyle.HH_MM_SS)
        }

        /**
         *
         * 获取日期是星期几
         *
         * @param date
         * @return Week
         */
        fun getWeek(date: String): Week? {
            // Detects the layout first and returns null without computing a weekday when no style
            // matches.
            var week: Week? = null
            val dateStyle: DateStyle? = getDateStyle(date)
            if (dateStyle != null) {
                val myDate: Date? = StringToDate(date, dateStyle)
                week = getWeek(myDate)
            }
            return week
        }

        /**
         * Both strings are auto-detected; either failing leads to -1.
         */
        fun getIntervalDays(date: String, otherDate: String): Int {
            return getIntervalDays(StringToDate(date), StringToDate(otherDate))
        }

        /**
         * 两个日期（只比较日期部分）相差的天数，无法解析时返回 -1
         */
        fun getIntervalDays(sDate: Date?, eDate: Date?): Int {
            var num:Int = -1;
            var sDate:Date? = sDate
            var eDate:Date? = eDate
            // Round-tripping each date through its date-only string drops the time of day, so
            // 23:59 and 00:01 on the same day count as the same day.
            sDate = StringToDate(getDate(sDate), DateStyle.YYYY_MM_DD)
            eDate = StringToDate(getDate(eDate), DateStyle.YYYY_MM_DD)
            if (sDate != null && eDate != null) {
                val time1: Long = sDate!!.time
                val time2: Long = eDate!!.time
                val diff: Long = abs(time1 - time2)
                // The absolute difference means the argument order does not matter. The result is
                // truncated to whole 86,400,000 ms days; for example, Jan 1 and Jan 3 give 2.
                num = (diff / (24 * 60 * 60 * 1000)).toInt()
            }
            return num
        }

        /**
         *
         *
         * @Description: 计算两个日期之间相差的天数
         *
         * @param date1
         * 较小的时间
         * @param date2
         * 较大的时间
         * @return 相差天数
         */
        fun differentDays(
            date1: Date,
            date2: Date
        ): Int {
            // Works from day-of-year and year instead of millisecond differences, so the time of
            // day is ignored.
            val cal1: Calendar = Calendar.getInstance()
            cal1.time = date1
            val cal2: Calendar = Calendar.getInstance()
            cal2.time = date2
            val day1: Int = cal1[Calendar.DAY_OF_YEAR]
            val day2: Int = cal2[Calendar.DAY_OF_YEAR]
            val year1: Int = cal1[Calendar.YEAR]
            val year2: Int = cal2[Calendar.YEAR]
            // For each whole year from year1 up to, but not including, year2, the year's length is
            // added, using the Gregorian leap rule. Then the day-of-year offset is applied. For
            // example, 2019-12-31 (day 365) to 2020-01-02 (day 2) gives 365 + (2 − 365) = 2.
            if (year1 != year2) { // 不同年
                var timeDistance = 0
                var i = year1
                while (i < year2) {
                    if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) { // 闰年
                        timeDistance += 366
                    } else { // 不是闰年
                        timeDistance += 365
                    }
                    i++
                }
                return timeDistance + (day2 - day1)
            } else { // 同年
                return day2 - day1
            }
        }

        /**
         * 距当前时间的间隔描述，超过一周显示日期
         *
         * @param lastTime
         * @return
         */
        fun getIntervalFromNowTime(lastTime: Long): String {
            // Picks the largest unit that fits and truncates. A difference of 90,000 ms is under
            // an hour, so 90,000 / 60,000 = 1 gives "1分钟前".
            val nowTime: Long = Date().getTime()
            val MI1 = (1000 * 60).toLong()
            val MI2 = MI1 * 60
            val DAY1 = MI2 * 24
            val diffTime: Long = nowTime - lastTime
            if (diffTime < MI1) {
                return (diffTime / 1000).toString() + "秒前"
            }
            if (diffTime < MI2) {
                return (diffTime / MI1).toString() + "分钟前"
            }
            if (diffTime < DAY1) {
                return (diffTime / MI2).toString() + "小时前"
            }
            // Seven days or more falls through to an absolute yyyy/MM/dd date.
            if (diffTime < DAY1 * 7) {
                // 一周以内
                return (diffTime / DAY1).toString() + "天前"
            }
            val date = Date(lastTime)

            val format = SimpleDateFormat("yyyy/MM/dd")
            return format.format(date)
        }


        /**
         * 转换为播放时间
         * @param dateFormat
         * @param millSec
         * @return
         */
        fun transferLongToDate(dateFormat: String, millSec: Long?): String {
            // The !! throws on a null input. Values below 1 ms short-circuit to "00:00" without
            // using the pattern.
            if (millSec!! < 1) {
                return "00:00"
            }
            // An English locale keeps any text fields the pattern contains independent of the
            // device language; the date is still rendered in the default time zone.
            val sdf =  SimpleDateFormat(dateFormat, Locale.ENGLISH)
            val date =  Date(millSec)
            return sdf.format(date)
        }

        /**
         * 判断日期是否为昨天
         * @param day
         * @return
         * @throws ParseException
         */
        fun IsYesterday(day: String): Boolean {
            // Uses the per-thread yyyy-MM-dd formatter. A ParseException from parse is not caught
            // here and propagates to the caller.
            val pre =  Calendar.getInstance()
            val date =  Date(System.currentTimeMillis())
            pre.setTime(date)

            val cal =  Calendar.getInstance()
            val df = getDateFormat()
            val date1 = df!!.parse(day)
            cal.setTime(date1)


            // True only when both dates fall in the same calendar year and the parsed day's
            // day-of-year is exactly one less than today's.
            return cal[Calendar.YEAR] == pre[Calendar.YEAR] && (cal[Calendar.DAY_OF_YEAR] - pre[Calendar.DAY_OF_YEAR] == -1)
        }
        /**
         * 判断日期是否为今天
         * @param day
         * @return
         */
        fun IsToday(day: String): Boolean {
            val pre =  Calendar.getInstance()
            val date =  Date(System.currentTimeMillis())
            pre.setTime(date)

            val cal =  Calendar.getInstance()
            // Unlike IsYesterday, a ParseException is caught here and the result is false.
            val df = getDateFormat()
            try {
                val date1 = df!!.parse(day)
                cal.setTime(date1)
                return if (cal[Calendar.YEAR] == pre[Calendar.YEAR] && (cal[Calendar.DAY_OF_YEAR] - pre[Calendar.DAY_OF_YEAR] == 0)) {
                    true
                } else {
                    false
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return false
        }

        /**
         * 日期转时间戳
         * @param date_str
         * @param format
         * @return
         */
        fun date2TimeStamp(date_str: String, format: String): String {
            // Returns the parsed instant in epoch milliseconds as a decimal string, or an empty
            // string when parsing fails for any reason.
            try {
                val sdf =  SimpleDateFormat(format)
                return sdf.parse(date_str).time.toString() + ""
            } catch (e: Exception) {

                e.printStackTrace()
            }
            return ""
        }

        /**
         * 获取当前线程的 yyyy-MM-dd 格式化器
         * @return
         */
        fun  getDateFormat(): SimpleDateFormat? {
            // Lazily creates one yyyy-MM-dd formatter per thread with the China locale. It is
            // separate from threadLocal, so its pattern is never changed by
            // getDateFormat(pattern).
            if (DateLocal.get() == null) {
                DateLocal.set( SimpleDateFormat("yyyy-MM-dd", Locale.CHINA))
            }
            return DateLocal.get()
        }

        @SuppressLint("ThreadLocalUsage")
        private val DateLocal: ThreadLocal<SimpleDateFormat> = ThreadLocal()


        /**
         * Shifts today by length days and formats the result in the YYYY_MM_DD style. A negative
         * length moves into the past.
         */
        fun getDateAfterTime(length: Int): String? {
            val date: Date = Date()
            val calendar = GregorianCalendar()
            calendar.setTime(date)
            calendar.add(Calendar.DAY_OF_MONTH, length)
            return DateToString(calendar.time, DateStyle.YYYY_MM_DD)
        }

        /**
         * Builds a map from day-of-year to weekday for the next length days, starting tomorrow
         * (offset i + 1). A length of 0 gives an empty map.
         */
        fun getTime(length: Int): Map<Int, Week?>? {
            val map: MutableMap<Int, Week?> =java.util.HashMap<Int, Week?>()
            val date: Date = Date()
            for (i in 0..length-1){
                val calendar = GregorianCalendar()
                calendar.setTime(date)
                calendar.add(Calendar.DAY_OF_MONTH, i + 1)
                calendar.get(Calendar.DAY_OF_YEAR)
                var key:Int = calendar.get(Calendar.DAY_OF_YEAR)
                map.put(key, getWeek(calendar.time)!!)
            }
            return map
        }
        /**
         * Returns only today's day of the month as a string, for example "7".
         */
        fun getDate(length: Int): String {
            val date: Date = Date()
            val calendar = GregorianCalendar()
            calendar.setTime(date)
            return StringBuffer().append(calendar.get(Calendar.DAY_OF_MONTH).toString()).toString()
        }

        fun getWeek(date: Date?): Week? {
            var week: Week? = null
            val cal: Calendar = Calendar.getInstance()
            cal.setTime(date)
            // DAY_OF_WEEK runs 1 for Sunday through 7 for Saturday, so subtracting 1 maps Sunday
            // to 0 for the when below.
            val weekNumber: Int = cal.get(Calendar.DAY_OF_WEEK) - 1
            when (weekNumber) {
                0 -> week = Week.SUNDAY
                1 -> week = Week.MONDAY
                2 -> week = Week.TUESDAY
                3 -> week = Week.WEDNESDAY
                4 -> week = Week.THURSDAY
                5 -> week = Week.FRIDAY
                6 -> week = Week.SATURDAY
            }
            return week
        }

        /**
         * Hides the button and returns false once more than mCurrent whole days have passed since
         * mTime; otherwise it shows the button and returns true. A parse failure returns false and
         * leaves the visibility unchanged.
         */
        fun setOptionGone(mTime: String, option: Button, mCurrent: Int): Boolean {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            try {
                val d1 = format.parse(mTime)
                val day = 1000 * 60 * 60 * 24.toLong() //一天的时间戳
                val t1 = d1.time
                val t2 = Date().time
                // Elapsed days are truncated: 3.5 days gives 3, which is not greater than an
                // mCurrent of 3, so the button stays visible.
                val days = (t2 - t1) / day
                if (days > mCurrent){
                    option.setVisibility(View.GONE)
                    return false
                }else{
                    option.setVisibility(View.VISIBLE)
                }
                return true
            } catch (e: Exception) {
                return false

            }
        }

        /**
         * Writes a relative label for mTime into the TextView. More than 30 whole days shows the
         * absolute date in the YYYY_MM_DD_HH_MM style; 2–30 days shows "N天前"; exactly 1 day shows
         * "昨天"; below that, hours, then minutes, then "刚刚". A parse failure leaves the text
         * unchanged.
         */
        fun setTime(mTime: String, redwallet_time: TextView) {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            try {
                val d1 = format.parse(mTime)
                val d2 = Date()
                val diff = d2.time - d1.time
                val days = diff / (1000 * 60 * 60 * 24)

                // Hours and minutes are taken from the remainder after whole days, and minutes
                // also after whole hours. They are reached only when days is 0, so they are simply
                // the elapsed hours and leftover minutes.
                val hours2 = (diff % (1000 * 60 * 60 * 24)).toInt() / (1000 * 60 * 60)
                val minutes2 = (diff % (1000 * 60 * 60 * 24) % (1000 * 60 * 60)).toInt() / (1000 * 60)
                if (days > 30) {
                    redwallet_time.setText(StringToString(mTime, DateStyle.YYYY_MM_DD_HH_MM))
                    //显示固定时间
                } else if (days > 0) {
                    //时间大于一天小于30天
                    if (days > 1) {
                        // For example, 26 hours gives days = 1, which falls to the "昨天" branch; 50
                        // hours gives days = 2, which shows "2天前".
                        redwallet_time.setText(days.toString() + "天前")
                    } else {
                        redwallet_time.setText("昨天")
                    }
                } else if (hours2 > 0) {
                    //小于一天显示剩余的小时
                    redwallet_time.setText(hours2.toString() + "小时前")
                } else if (minutes2 > 0) {
                    redwallet_time.setText(minutes2.toString() + "分钟前")
                    //显示分钟
                } else {
                    redwallet_time.setText("刚刚")
                    //显示刚刚
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Truncates the fractional seconds and drops leftover seconds. Above 3600 it shows hours,
         * plus minutes when non-zero: 3700 gives "1小时1分" and 7200 gives "2小时". Exactly 3600 takes
         * the else branch and gives "60分钟".
         */
        fun  secondToDate( duration:Double ): String {
            val seconds = duration.toLong()
            if(seconds > 3600){
                val hour1 =seconds/3600
                val minute1 =seconds%3600/60
                if(minute1 > 0){
                    return "${hour1}小时${minute1}分"
                }else{
                    return "${hour1}小时"
                }
            }else{
                val minute1 =seconds/60
                return  "${minute1}分钟"
            }

        }
        /**
         * Shows only the minutes component of mTime minus now, after whole days and hours are
         * removed. For example, 2 h 15 min ahead shows "15分钟". A time in the past yields a zero or
         * negative value. Parse failures are only logged.
         */
        fun setSecond(mTime: String, time: TextView) {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            try {
                val d1 = format.parse(mTime)
                val d2 = Date()
                val diff2 = d1.time - d2.time
                val minutes2 = (diff2 % (1000 * 60 * 60 * 24) % (1000 * 60 * 60)).toInt() / (1000 * 60)
                time.setText("${minutes2}分钟")
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }


    }



}
