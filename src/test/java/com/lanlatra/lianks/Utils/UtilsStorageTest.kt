/*
 * Tests the app's local storage helpers against Robolectric's application context: PreUtils
 * preferences for the token and a JSON search history, DataCleanManager's cache sizing and
 * clearing, and SetAutoRemindAsyncTask writing calendar events. The calendar test registers
 * FakeCalendarProvider under the CalendarContract authority, so every insert made through the
 * resolver lands in its in-memory rows map. The assertions then read those rows back.
 */
package com.lanlatra.lianks.Utils

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CalendarContract
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UtilsStorageTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun tokenIsKeptUntilClearedWithNull() {
        val pre = PreUtils()
        assertNull(pre.getToken(context))
        // The key is read once through its getter and once as a property; writing null under it
        // must bring getToken back to null, as before any write.
        pre.putString(context, pre.getSP_KEY_TOKEN(), "abc")
        assertEquals("abc", pre.getToken(context))
        pre.putString(context, pre.SP_KEY_TOKEN, null)
        assertNull(pre.getToken(context))
    }

    @Test
    fun searchHistoryAppendsNewTermsOnceAndClears() {
        val pre = PreUtils()
        pre.putArray(context, "7search", "钢琴")
        pre.putArray(context, "7search", "小提琴")
        // A repeated term is not appended again: three puts with one duplicate leave a JSON array
        // of two entries in first-insertion order.
        pre.putArray(context, "7search", "钢琴")
        val array = JSONArray(pre.getArray(context, "7search", ""))
        assertEquals(listOf("钢琴", "小提琴"), (0 until array.length()).map { array.getString(it) })

        pre.clearArray(context, "7search")
        assertEquals("", pre.getArray(context, "7search", ""))
    }

    @Test
    fun cacheSizeCountsNestedFilesAndClearingEmptiesTheCache() {
        // Clearing first means the size measured below counts only the two files this test writes.
        DataCleanManager.clearAllCache(context)
        File(context.cacheDir, "web").mkdirs()
        File(context.cacheDir, "web/page.bin").writeBytes(ByteArray(1024))
        File(context.cacheDir, "img.bin").writeBytes(ByteArray(512))
        // 1024 + 512 = 1536 bytes, and 1536 / 1024 = 1.50, so the nested web/page.bin must be
        // counted along with the top-level file.
        assertEquals("1.50KB", DataCleanManager.getTotalCacheSize(context))

        DataCleanManager.clearAllCache(context)
        assertEquals("0B", DataCleanManager.getTotalCacheSize(context))
        // Clearing removes what the cache directory holds but keeps the directory itself.
        assertTrue(context.cacheDir.exists())
    }

    @Test
    fun calendarEventIsWrittenWithItsReminderInANewLocalCalendar() {
        // Registering under CalendarContract.AUTHORITY routes the resolver calls that
        // addCalendarEvent makes to this fake.
        val provider = Robolectric.setupContentProvider(FakeCalendarProvider::class.java, CalendarContract.AUTHORITY)
        val start = 1_700_000_000_000L
        SetAutoRemindAsyncTask.addCalendarEvent(context, "学校读书", "吃了饭再去", start, 2)

        // The first call finds no calendar through query, so it inserts one through a URI marked
        // as a sync adapter, under a local account.
        val (calendarUri, calendar) = provider.rows.getValue("calendars").single()
        assertEquals("true", calendarUri.getQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER))
        assertEquals(CalendarContract.ACCOUNT_TYPE_LOCAL, calendar.getAsString(CalendarContract.Calendars.ACCOUNT_TYPE))

        val event = provider.rows.getValue("events").single().second
        // Id 1 is what the fake returned for the first calendar row, and the event is tied to it.
        assertEquals(1L, event.getAsLong(CalendarContract.Events.CALENDAR_ID))
        assertEquals("学校读书", event.getAsString(CalendarContract.Events.TITLE))
        assertEquals(start, event.getAsLong(CalendarContract.Events.DTSTART))
        assertEquals(1, event.getAsInteger(CalendarContract.Events.HAS_ALARM))

        val reminder = provider.rows.getValue("reminders").single().second
        assertEquals(1L, reminder.getAsLong(CalendarContract.Reminders.EVENT_ID))
        // The last argument counts days ahead: 2 × 24 × 60 = 2880 minutes.
        assertEquals(2 * 24 * 60, reminder.getAsInteger(CalendarContract.Reminders.MINUTES))
        assertEquals(CalendarContract.Reminders.METHOD_ALERT, reminder.getAsInteger(CalendarContract.Reminders.METHOD))

        // a second event goes into the calendar that now exists
        SetAutoRemindAsyncTask.addCalendarEvent(context, "b", "c", start, 1)
        // This time query returns the row with id 1, so no second calendar is inserted.
        assertEquals(1, provider.rows.getValue("calendars").size)
        assertEquals(2, provider.rows.getValue("events").size)
    }

    /** The calendar provider of a device: rows per table, ids counted from 1. */
    class FakeCalendarProvider : ContentProvider() {
        /**
         * Keyed by the URI's first path segment (calendars, events, reminders); each entry keeps
         * the insert URI, query included, and a copy of the values.
         */
        val rows = HashMap<String, MutableList<Pair<Uri, ContentValues>>>()

        override fun onCreate() = true

        override fun insert(uri: Uri, values: ContentValues?): Uri {
            val table = rows.getOrPut(uri.pathSegments[0]) { mutableListOf() }
            table.add(uri to ContentValues(values))
            // The id is the table's size after the add, so ids count from 1 in each table; the
            // query is cleared before the id is appended.
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), table.size.toLong())
        }

        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
            val cursor = MatrixCursor(arrayOf(CalendarContract.Calendars._ID))
            // Projection and selection are ignored: one _ID row per stored row, numbered as insert
            // numbered them, and an empty cursor for a table never written.
            rows[uri.pathSegments[0]]?.indices?.forEach { cursor.addRow(arrayOf<Any>(it + 1L)) }
            return cursor
        }

        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }
}
