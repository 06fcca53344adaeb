/*
 * Opens a notification the way the push library delivers it and checks which activity the app
 * starts. openNotification broadcasts the library's action with the opened-notification kind,
 * idles the JobRule so the receiver runs, and takes the started intent from the application
 * shadow. The extras JSON chooses the target: type 1 with a URL opens MyWebActivity, type 2 with a
 * page name opens a MainActivity tab, and empty or non-JSON extras open MainActivity at position
 * 0.
 */
package com.lanlatra.lianks.service

import android.content.Intent
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.jpush.android.service.JPushMessageReceiver
import com.lanlatra.lianks.JobRule
import com.lanlatra.lianks.R
import com.lanlatra.lianks.ui.MainActivity
import com.lanlatra.lianks.ui.MyWebActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J33: a notification the user opens, delivered by the push stand-in, opens its web page or its tab. */
@RunWith(RobolectricTestRunner::class)
class PushMessageReceiverTest {

    @get:Rule
    val job = JobRule()

    private val app get() = RuntimeEnvironment.getApplication()

    private fun openNotification(extras: String): Intent {
        // setPackage limits the broadcast to this app's own receivers.
        app.sendBroadcast(Intent(JPushMessageReceiver.ACTION).setPackage(app.packageName)
            .putExtra(JPushMessageReceiver.EXTRA_KIND, JPushMessageReceiver.KIND_NOTIFICATION_OPENED)
            .putExtra(JPushMessageReceiver.EXTRA_TITLE, "瑜伽课提醒")
            .putExtra(JPushMessageReceiver.EXTRA_EXTRAS, extras))
        job.idle()
        // nextStartedActivity removes the intent it returns, so each call sees only the activity
        // its own broadcast started.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun aNotificationOpensItsPageOrItsTab() {
        val page = openNotification("""{"type":1,"url":"https://m.app.example/live/P203.html"}""")
        assertEquals(MyWebActivity::class.java.name, page.component!!.className)
        assertEquals("https://m.app.example/live/P203.html", page.getStringExtra("DETAILURL"))
        // The flags must be exactly these two, because the activity is started from a receiver and
        // not from an activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP, page.flags)

        val tab = openNotification("""{"type":2,"url":"TeacherPage"}""")
        // The intent is actually started so that MainActivity's handling can be seen: TeacherPage
        // selects tab 2 and shows its title.
        val main = job.start(MainActivity::class.java, tab)
        assertEquals(2, main.findViewById<ViewPager>(R.id.act_main_viewpager).currentItem)
        assertEquals("导师", main.findViewById<TextView>(R.id.home_tv).text)

        // 没有或读不懂的附加字段打开首页
        for (extras in listOf("", "课程提醒")) {
            val first = openNotification(extras)
            assertEquals(MainActivity::class.java.name, first.component!!.className)
            // Both fallbacks open MainActivity with position 0.
            assertEquals(0, first.getIntExtra("position", -1))
        }
    }
}
