/*
 * Writes a one-hour event with an alert reminder into the system calendar through
 * CalendarContract's content provider. addCalendarEvent first resolves a calendar id, either
 * reusing the first calendar the provider returns or creating a local one. It gives up silently if
 * neither works. It then inserts the event and, using the new row's id, a reminder row set a whole
 * number of days before the start. Nothing is returned, and a failed insert simply stops further
 * work.
 */
package com.lanlatra.lianks.Utils

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.provider.CalendarContract
import java.util.TimeZone

/**
 * 往系统日历写入带提醒的事件（需 READ_CALENDAR / WRITE_CALENDAR 权限）
 */
object SetAutoRemindAsyncTask {
    /**
     * These names are used only when this code has to create its own local calendar.
     */
    private const val CALENDARS_NAME = "lianks"
    private const val CALENDARS_ACCOUNT_NAME = "lianks"
    private const val CALENDARS_DISPLAY_NAME = "课程提醒"
    /** 事件时长：1 小时 */
    private const val EVENT_DURATION = 60 * 60 * 1000L

    /**
     * @param reminderTime 事件开始时间（毫秒）
     * @param previousDate 提前几天提醒
     */
    @JvmStatic
    fun addCalendarEvent(context: Context, title: String, description: String, reminderTime: Long, previousDate: Int) {
        // A negative id means no calendar could be found or created.
        val calId = checkAndAddCalendarAccount(context)
        if (calId < 0) {
            return
        }
        val event = ContentValues()
        event.put(CalendarContract.Events.TITLE, title)
        event.put(CalendarContract.Events.DESCRIPTION, description)
        event.put(CalendarContract.Events.CALENDAR_ID, calId)
        event.put(CalendarContract.Events.DTSTART, reminderTime)
        // Example: a start of 1_000_000_000_000 ms gives an end of 1_000_003_600_000 ms.
        event.put(CalendarContract.Events.DTEND, reminderTime + EVENT_DURATION)
        event.put(CalendarContract.Events.HAS_ALARM, 1)
        // The times are absolute epoch milliseconds; the device's current zone id is stored
        // alongside them.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        // A null Uri means the provider refused the row, and then no reminder is written.
        val newEvent = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, event) ?: return

        val reminder = ContentValues()
        // The new event's id is the last path segment of the returned Uri.
        reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent))
        // Converts days to minutes before the start: previousDate 1 gives 1440, 2 gives 2880, and
        // 0 alerts at the start time.
        reminder.put(CalendarContract.Reminders.MINUTES, previousDate * 24 * 60)
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder)
    }

    /**
     * 返回第一个日历账户的 id，没有时新建本地账户；失败返回 -1
     */
    private fun checkAndAddCalendarAccount(context: Context): Long {
        val oldId = checkCalendarAccount(context)
        return if (oldId >= 0) oldId else addCalendarAccount(context)
    }

    private fun checkCalendarAccount(context: Context): Long {
        // The query has no selection or sort order, so it takes whichever calendar the provider
        // lists first, from any account. use closes the cursor on every path, including the early
        // return.
        context.contentResolver.query(CalendarContract.Calendars.CONTENT_URI,
                arrayOf(CalendarContract.Calendars._ID), null, null, null)?.use {
            if (it.moveToFirst()) {
                return it.getLong(0)
            }
        }
        return -1
    }

    private fun addCalendarAccount(context: Context): Long {
        val value = ContentValues()
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME)
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
        // ACCOUNT_NAME and ACCOUNT_TYPE here must match the query parameters on the insert Uri
        // below.
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME)
        value.put(CalendarContract.Calendars.VISIBLE, 1)
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE)
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1)
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME)
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)

        // 本地账户须以同步适配器身份创建
        val uri: Uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build()
        // Returns -1 when the provider rejects the insert; otherwise the new calendar's row id.
        val result = context.contentResolver.insert(uri, value) ?: return -1
        return ContentUris.parseId(result)
    }
}
