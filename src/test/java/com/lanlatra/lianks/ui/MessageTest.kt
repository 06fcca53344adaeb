/*
 * Drives the message centre from the main screen. It waits for the unread red dot, opens the
 * centre, checks both summaries and counts, then opens the system and interactive lists. The
 * system list is paged from 10 to 12 rows, and row taps are followed to web pages. Reopening the
 * centre afterwards checks that viewing the lists marked everything read, which must also clear
 * the dot on the main screen that is still open. A second test makes the paging request fail
 * through BackendStandIn, waits for the footer to settle, then asks again after a reset and a new
 * login.
 */
package com.lanlatra.lianks.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lanlatra.backend.BackendStandIn
import com.lanlatra.common.reshrecyclerview.BaseMoreFooter
import com.lanlatra.common.reshrecyclerview.XRecyclerView
import com.lanlatra.lianks.JobRule
import com.lanlatra.lianks.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** J32: the message centre's counts, the system and interactive lists with paging, read states kept. */
@RunWith(RobolectricTestRunner::class)
class MessageTest {

    @get:Rule
    val job = JobRule()

    /**
     * Detects the dot by the resource the icon's drawable was built from, read through
     * Robolectric's shadow. It is false for the plain icon or for any other drawable.
     */
    private fun redDot(main: MainActivity) =
        shadowOf(main.findViewById<ImageView>(R.id.icon_pinglun).drawable).createdFromResId == R.mipmap.icon_wde_kehupinglun_hongdian

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Clicks an entry in the centre, takes the MessageListActivity that it started from JobRule,
     * and returns its recycler. Both kinds of message share this screen and its layout.
     */
    private fun openList(centre: MessageCenterActivity, item: Int): XRecyclerView {
        centre.findViewById<View>(item).performClick()
        val list = job.next(centre, MessageListActivity::class.java)
        return list.findViewById(R.id.message_rv)
    }

    @Test
    fun messagesAreCountedListedPagedAndKeptRead() {
        job.login()
        val main = job.start(MainActivity::class.java)
        job.await { redDot(main) }
        ((main.findViewById<ViewGroup>(R.id.act_main_tab).getChildAt(0) as ViewGroup).getChildAt(3)).performClick()
        main.findViewById<View>(R.id.icon_pinglun).performClick()
        val centre = job.next(main, MessageCenterActivity::class.java)
        job.await { text(centre, R.id.sys_message_count) == "2" }
        assertEquals(listOf("晨练系列更新", "2", "邀请你加入小班"),
            listOf(text(centre, R.id.sys_message_content), text(centre, R.id.hd_message_count), text(centre, R.id.hd_message_content)))

        val system = openList(centre, R.id.sys_message_ll)
        assertEquals("系统消息", text(system.context as MessageListActivity, R.id.top_bar_title))
        // The first page holds 10 rows. loadMore asks for the next page, which brings the total to
        // 12, so the last row is index 11.
        job.await { job.count(system) == 10 }
        assertEquals("晨练系列更新", job.row(system, 0).findViewById<TextView>(R.id.system_tv1).text)
        job.loadMore(system)
        job.await { job.count(system) == 12 }
        assertEquals("欢迎加入", job.row(system, 11).findViewById<TextView>(R.id.system_tv1).text)

        val interactive = openList(centre, R.id.hd_message_ll)
        val hd = interactive.context as MessageListActivity
        job.await { job.count(interactive) == 4 }
        val first = job.row(interactive, 0)
        // On the first interactive row system_tv6 is hidden. On the second row it is tapped on its
        // own and opens a different page than a tap on the whole row.
        assertEquals(listOf("邀请你加入小班", "孕期放松练习", View.GONE),
            listOf(first.findViewById<TextView>(R.id.system_tv1).text, first.findViewById<TextView>(R.id.system_tv4).text, first.findViewById<View>(R.id.system_tv6).visibility))
        first.performClick()
        assertTrue(shadowOf(hd).nextStartedActivity.getStringExtra("DETAILURL")!!.endsWith("static/page/msg/I04.html"))
        job.row(interactive, 1).findViewById<View>(R.id.system_tv6).performClick()
        assertTrue(shadowOf(hd).nextStartedActivity.getStringExtra("DETAILURL")!!.endsWith("static/page/reply/I03.html"))

        // back in the message centre: everything read, and the red dot on the main screen goes
        val again = job.start(MessageCenterActivity::class.java)
        // The main activity stays alive and its dot must go without another tap, so the wait polls
        // it.
        job.await { !redDot(main) }
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.sys_message_count, R.id.hd_message_count).map { again.findViewById<View>(it).visibility })
        assertEquals("晨练系列更新", text(again, R.id.sys_message_content))
    }

    @Test
    fun aPageThatFailedIsAskedAgain() {
        job.login()
        val system = job.start(MessageListActivity::class.java, Intent().putExtra("type", "xtxx"))
        val list = system.findViewById<XRecyclerView>(R.id.message_rv)
        job.await { job.count(list) == 10 }
        BackendStandIn.failRequests("api/msg")
        job.loadMore(list)
        // mFootView is private to XRecyclerView and is read by reflection. STATE_COMPLETE after
        // the failure shows that the footer left its loading state, so a later loadMore is
        // accepted.
        job.await { ReflectionHelpers.getField<BaseMoreFooter>(list, "mFootView").state == BaseMoreFooter.STATE_COMPLETE }
        // reset is followed by a new login before the retry. The retried page must still append to
        // the first 10 rows, bringing the count to 12.
        BackendStandIn.reset()
        job.login()
        job.loadMore(list)
        job.await { job.count(list) == 12 }
        assertEquals("欢迎加入", job.row(list, 11).findViewById<TextView>(R.id.system_tv1).text)
    }
}
