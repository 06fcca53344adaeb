/*
 * Checks the settings screen and several screens opened directly by their intents, plus the
 * calendar reminder written by MainActivity. Settings rows each start a web screen whose DETAILURL
 * extra the opens helper returns. The cache row shows and clears app.cacheDir, and the logout
 * button switches between logging out and starting login. The calendar test supplies a cursor
 * built in the test through the shadow content resolver, grants the permissions and checks the
 * event and reminder inserts.
 */
package com.lanlatra.lianks.ui

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridView
import android.widget.TextView
import com.lanlatra.backend.BackendStandIn
import com.lanlatra.lianks.JobRule
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.PreUtils
import com.lanlatra.lianks.bean.PayResultBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * J37 settings; the protocol, user, mine and pay-over screens opened by their intents; MainActivity's
 * calendar reminder.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @get:Rule
    val job = JobRule()

    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Clicks a settings row and returns the DETAILURL of the screen it started, or null when
     * nothing started; each call consumes that start.
     */
    private fun opens(set: SetActivity, row: Int): String? {
        set.findViewById<View>(row).performClick()
        return shadowOf(set).nextStartedActivity?.getStringExtra("DETAILURL")
    }

    @Test
    fun legalLinksAboutAndTheCache() {
        // 1536 bytes make the cache row read 1.50KB, since 1536 / 1024 = 1.5.
        File(app.cacheDir, "page.cache").writeBytes(ByteArray(1536))
        val set = job.start(SetActivity::class.java)
        assertEquals("1.0.0", text(set, R.id.tv_version_information))
        assertEquals("1.50KB", text(set, R.id.tv_clear_information))
        // The link pages come from a loaded config, so the first row is retried until it opens a
        // URL ending in the agreement page.
        job.await { opens(set, R.id.agreement_rl)?.endsWith("static/page/link/userAgreement.html") == true }
        // Each row's URL ends in its own page name, compared here without the path and the .html
        // suffix.
        assertEquals(listOf("risk", "disclaimer", "commonProblem", "exerciseRisk", "liveBroadcastServiceAgreement"),
            listOf(R.id.risks_need_rl, R.id.disclaimer_rl, R.id.faq_rl, R.id.exerciseRisk_rl, R.id.liveBroadcastServiceAgreement_rl)
                .map { opens(set, it)!!.substringAfterLast('/').removeSuffix(".html") })
        assertEquals("https://m.app.example/Userprivacy.html", opens(set, R.id.yinsi_rl))
        assertEquals("https://m.app.example/Service.html", opens(set, R.id.lianxi_rl))

        set.findViewById<View>(R.id.about_rl).performClick()
        assertEquals("当前版本：1.0.0", text(job.next(set, AboutActivity::class.java), R.id.tv_version))

        set.findViewById<View>(R.id.clear_rl).performClick()
        // Clearing needs the alert's confirm button; afterwards the size reads 0B and the cache
        // directory is empty.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        job.idle()
        assertEquals("0B", text(set, R.id.tv_clear_information))
        assertTrue(app.cacheDir.listFiles()!!.isEmpty())
    }

    @Test
    fun settingsStayOpenWhenTheirLinksFailToLoad() {
        // With the link config request failing, the loading dialog still closes and the screen
        // keeps its local version text.
        BackendStandIn.failRequests("other/linkConfig")
        val set = job.start(SetActivity::class.java)
        job.await { !ShadowDialog.getLatestDialog().isShowing }
        assertEquals("1.0.0", text(set, R.id.tv_version_information))
    }

    @Test
    fun logoutClearsTheTokenAndTheMeTab() {
        job.login()
        val main = job.start(MainActivity::class.java)
        ((main.findViewById<ViewGroup>(R.id.act_main_tab).getChildAt(0) as ViewGroup).getChildAt(3)).performClick()
        job.await { text(main, R.id.my_tv) == "林小满" }
        main.findViewById<View>(R.id.icon_shezhi).performClick()
        val set = job.next(main, SetActivity::class.java)
        val button = set.findViewById<Button>(R.id.btn_set_submit)
        assertEquals("退出登录", button.text)
        button.performClick()
        job.await { button.text == "登录" }
        // Logout removes both the token and the stored avatar path.
        assertNull(PreUtils().getToken(app))
        assertNull(PreUtils().getString(app, PreUtils().USER_PIC, null))
        assertEquals(listOf("未登录", ""), listOf(text(main, R.id.my_tv), text(main, R.id.userId)))
        // The me page falls back to the logged-out text, an empty user id and no grid items.
        assertEquals(0, main.findViewById<GridView>(R.id.my_gridView).adapter.count)
        // logged out, the same button logs in
        button.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(set).nextStartedActivity.component!!.className)
    }

    @Test
    fun screensOpenedByTheirIntentsShowWhatTheyLoad() {
        job.login()
        val mine = job.start(MineActivity::class.java)
        job.await { text(mine, R.id.tv_user_name) == "林小满" }
        // A ProtocolsActivity is created only to call startAction, with mine as the starting
        // context.
        ProtocolsActivity().startAction(mine, "userAgreement", "1")
        val protocol = job.next(mine, ProtocolsActivity::class.java)
        job.await { text(protocol, R.id.top_bar_title) == "用户协议" }
        assertTrue(text(protocol, R.id.tv_content).contains("欢迎使用本应用。"))
        assertEquals("我的", text(job.start(UserActivity::class.java), R.id.top_bar_title))

        val over = job.start(PayOverActivity::class.java)
        // Opened without data, the pay-over screen shows an empty amount.
        assertEquals("", text(over, R.id.tv_pay_money))
        over.startAction(over, PayResultBean().apply { payType = "支付宝"; orderMoney = "199.00"; orderNumber = "O1003"; orderTime = "2024-05-01 10:00" })
        val result = job.next(over, PayResultActivity::class.java)
        // The result screen shows the bean's pay type, amount and order number.
        assertEquals(listOf("支付宝", "199.00", "O1003"), listOf(R.id.tv_pay_type, R.id.tv_pay_money, R.id.tv_pay_order_number).map { text(result, it) })
    }

    @Test
    fun theCalendarReminderAsksThenWritesItsEvent() {
        val main = job.start(MainActivity::class.java)
        // the phone's calendar account
        shadowOf(main.contentResolver).setCursor(CalendarContract.Calendars.CONTENT_URI,
            object : BaseCursor() {
                // The cursor reports a first row and returns 3 for every long column, so the app
                // picks calendar id 3.
                override fun moveToFirst() = true
                override fun getLong(columnIndex: Int) = 3L
                override fun close() {}
            })
        // Without calendar permission, the call only asks for both permissions and inserts
        // nothing.
        main.addCancldar()
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR), asked.requestedPermissions.toList())
        assertTrue(shadowOf(main.contentResolver).insertStatements.isEmpty())
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
        val before = System.currentTimeMillis()
        // The grant is reported with the request code and permissions the app asked with, and that
        // is when the event is written.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        val writes = shadowOf(main.contentResolver).insertStatements
        val event = writes.single { it.uri == CalendarContract.Events.CONTENT_URI }.contentValues
        assertEquals(listOf("学校读书", "吃了饭再去", "3"), listOf(CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION,
            CalendarContract.Events.CALENDAR_ID).map { event.getAsString(it) })
        val start = event.getAsLong(CalendarContract.Events.DTSTART)
        // The event starts two days after the grant: 48 × 3,600,000 = 172,800,000 ms, with up to
        // one minute allowed for test run time.
        assertTrue(start - before in 48 * 3600_000L..48 * 3600_000L + 60_000L)
        val reminder = writes.single { it.uri == CalendarContract.Reminders.CONTENT_URI }.contentValues
        // The reminder fires 2 × 24 × 60 = 2880 minutes, two days, before the event.
        assertEquals(2 * 24 * 60, reminder.getAsInteger(CalendarContract.Reminders.MINUTES))
    }
}
