/*
 * Covers the user's own lists. These are orders in three tabs with paging and action buttons,
 * favourite lessons filtered by a category chip, and favourite teachers. They also include courses
 * of one kind chosen by an int flag, and live, replay and test classes chosen by a string type.
 * Every test starts logged in through the @Before, opens a screen through JobRule and waits for
 * row counts before it reads any row. Taps are checked through the next started intent, mostly by
 * the end of its DETAILURL, since the host part comes from the backend address. One test adds
 * favourites over plain HTTP with the stored token before it opens the screen.
 */
package com.lanlatra.lianks.ui

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.lanlatra.backend.BackendStandIn
import com.lanlatra.common.reshrecyclerview.XRecyclerView
import com.lanlatra.lianks.JobRule
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.PreUtils
import com.lanlatra.lianks.net.UrlUtils
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/** J18 my orders, J19 favourite lessons, J20 favourite teachers, J21 my courses by kind, J22 my live classes. */
@RunWith(RobolectricTestRunner::class)
class MyListsTest {

    @get:Rule
    val job = JobRule()

    @Before
    fun login() = job.login()

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /**
     * Reads the given text view from every row that JobRule counts. An empty list gives an empty
     * result.
     */
    private fun names(rv: RecyclerView, id: Int) = (0 until job.count(rv)).map { text(job.row(rv, it), id) }

    /**
     * Idles first so the chip row has bound its view holders. A holder missing at position i fails
     * on the !!.
     */
    private fun chip(chips: RecyclerView, i: Int) {
        job.idle()
        chips.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.train_hor_tv).performClick()
    }

    /**
     * Pops the next intent the activity started, so each call uses up one recorded start.
     */
    private fun opened(from: android.app.Activity): Intent = shadowOf(from).nextStartedActivity

    private fun title(activity: android.app.Activity) = activity.findViewById<TextView>(R.id.top_bar_title).text.toString()

    @Test
    fun myOrdersInThreeTabsWithPagingAndTheirPages() {
        val orders = job.start(MyOrderActivity::class.java)
        val pages = orders.findViewById<ViewPager>(R.id.order_viewpager).adapter as FragmentPagerItemAdapter
        // A lambda, so the lookup runs at each use, after the tab for page i has been selected.
        val list = { i: Int -> pages.getPage(i).requireView().findViewById<XRecyclerView>(R.id.xrv) }
        job.await { job.count(list(0)) == 10 }
        job.loadMore(list(0))
        job.await { job.count(list(0)) == 12 }
        (11 downTo 1).forEach { job.row(list(0), it) } // back up to the top: rows reused from paid orders
        val first = job.row(list(0), 0)
        // Row 0 is unpaid, so its first option must be shown even though its view may have held a
        // paid order before.
        assertEquals(listOf("零基础小班课", "未支付"), listOf(text(first, R.id.tv_order_name), text(first, R.id.tv_order_state)))
        assertTrue(first.findViewById<View>(R.id.tv_order_option1).isShown) // 立即支付
        first.performClick()
        assertTrue(opened(orders).getStringExtra("DETAILURL")!!.endsWith("static/page/order/O1003.html"))

        orders.findViewById<TabLayout>(R.id.order_tab).getTabAt(1)!!.select()
        job.await { job.count(list(1)) == 2 }
        orders.findViewById<TabLayout>(R.id.order_tab).getTabAt(2)!!.select()
        job.await { job.count(list(2)) == 8 }
        val live = job.row(list(2), 0)
        assertEquals(listOf("空中瑜伽初体验", "支付完成", "查看"), listOf(R.id.tv_order_name, R.id.tv_order_state, R.id.tv_order_option2).map { text(live, it) })
        live.findViewById<View>(R.id.tv_order_option2).performClick()
        // This start comes later than the click, so the test waits with peek, which leaves the
        // intent in place for opened to take.
        job.await { shadowOf(orders).peekNextStartedActivity() != null }
        assertTrue(opened(orders).getStringExtra("DETAILURL")!!.endsWith("static/page/order/O1011-study.html"))
        val course = job.row(list(2), 1)
        // The second paid row carries a different option-2 label, and that option leads to a
        // product page instead of a study page.
        assertEquals("再来一单", text(course, R.id.tv_order_option2))
        course.findViewById<View>(R.id.tv_order_option2).performClick()
        job.await { shadowOf(orders).peekNextStartedActivity() != null }
        assertTrue(opened(orders).getStringExtra("DETAILURL")!!.endsWith("static/page/product/C101.html"))
    }

    @Test
    fun aFailedPageEndsTheLoadingAndIsAskedAgain() {
        val orders = job.start(MyOrderActivity::class.java)
        val pages = orders.findViewById<ViewPager>(R.id.order_viewpager).adapter as FragmentPagerItemAdapter
        val list = pages.getPage(0).requireView().findViewById<XRecyclerView>(R.id.xrv)
        job.await { job.count(list) == 10 }
        // From here BackendStandIn fails order requests. failRequests(null) below turns this off
        // again.
        BackendStandIn.failRequests("api/order")
        job.loadMore(list)
        // The failure must close the loading dialog and leave the 10 rows as they were.
        job.await { !ShadowDialog.getLatestDialog().isShowing }
        assertEquals(10, job.count(list))
        BackendStandIn.failRequests(null)
        job.loadMore(list)
        // Asking again after the failure still appends the second page, 10 plus 2 rows.
        job.await { job.count(list) == 12 }
    }

    @Test
    fun favouriteLessonsByCategoryAndFavouriteTeachers() {
        val lessons = job.start(MyFavouritesLessonActivity::class.java)
        val list = lessons.findViewById<XRecyclerView>(R.id.favourites_rv)
        job.await { job.count(list) == 3 }
        assertEquals(listOf("倒立安全进阶工作坊", "空中瑜伽初体验", "21天晨练唤醒系列"), names(list, R.id.now_tv))
        // Selecting chip 1 fetches the list again for that category, which leaves one row.
        chip(lessons.findViewById(R.id.fv_hrecycler), 1)
        job.await { job.count(list) == 1 }
        job.row(list, 0).findViewById<View>(R.id.llall).performClick()
        assertTrue(opened(lessons).getStringExtra("DETAILURL")!!.endsWith("static/page/product/P212.html"))

        val teachers = job.start(MyFavouritesTeacherActivity::class.java)
        val tutors = teachers.findViewById<XRecyclerView>(R.id.favourites_rv1)
        job.await { job.count(tutors) == 3 }
        assertEquals(listOf("Sophie Martin", "Ravi Sharma", "林青"), names(tutors, R.id.teacher_name))
        job.row(tutors, 0).findViewById<View>(R.id.rl_history1).performClick()
        assertTrue(opened(teachers).getStringExtra("DETAILURL")!!.endsWith("static/page/teacher/T05.html"))
    }

    @Test
    fun favouriteLessonsPageOnBelowTheFirstTen() {
        // Posts eight more lesson favourites with sourceType 2 and the stored token header, so the
        // list grows past one page of 10.
        for (id in listOf("C103", "C104", "C105", "C106", "C107", "C108", "C109", "C110")) {
            val c = URL(job.backend + "api/collections/add").openConnection() as HttpURLConnection
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty(UrlUtils.TOKEN, PreUtils().getToken(RuntimeEnvironment.getApplication()))
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write("""{"sourceType":2,"sourceId":"$id"}""".toByteArray()) }
            // A reply other than 200 fails here, before any screen opens.
            assertEquals(200, c.responseCode)
        }
        val lessons = job.start(MyFavouritesLessonActivity::class.java)
        val list = lessons.findViewById<XRecyclerView>(R.id.favourites_rv)
        job.await { job.count(list) == 10 }
        job.loadMore(list)
        job.await { job.count(list) == 11 }
        // The last of the earlier favourites is still last at index 10, so the eight added ones
        // come before it, and 3 plus 8 gives the 11 rows.
        assertEquals(listOf("肩颈体态工作坊", "21天晨练唤醒系列"), listOf(0, 10).map { text(job.row(list, it), R.id.now_tv) })
    }

    @Test
    fun myCoursesByKindAndStartedChip() {
        // flag chooses both the kind and the title. Here 1 gives workshops, and 5 below gives
        // conferences.
        val workshops = job.start(WorkTeacherMeetingActivity::class.java, Intent().putExtra("flag", 1))
        assertEquals("工作坊", title(workshops))
        val list = workshops.findViewById<XRecyclerView>(R.id.horizontalallRecyclerView)
        job.await { job.count(list) == 2 }
        chip(workshops.findViewById(R.id.horizontalRecyclerView), 1)
        job.await { job.count(list) == 1 }
        assertEquals("呼吸法与冥想工作坊", text(job.row(list, 0), R.id.mengceng_tv))
        chip(workshops.findViewById(R.id.horizontalRecyclerView), 2)
        // The count is already 1 from chip 1, so the wait also checks the name, which proves the
        // list for chip 2 has arrived.
        job.await { job.count(list) == 1 && text(job.row(list, 0), R.id.mengceng_tv) == "流瑜伽序列编排工作坊" }
        job.row(list, 0).findViewById<View>(R.id.llall).performClick()
        assertTrue(opened(workshops).getStringExtra("DETAILURL")!!.endsWith("static/page/product/C101.html"))

        val meetings = job.start(WorkTeacherMeetingActivity::class.java, Intent().putExtra("flag", 5))
        assertEquals("瑜伽大会", title(meetings))
        val all = meetings.findViewById<XRecyclerView>(R.id.horizontalallRecyclerView)
        job.await { job.count(all) == 1 }
        assertEquals("春季瑜伽大会", text(job.row(all, 0), R.id.mengceng_tv))
    }

    @Test
    fun myLiveClassesOpenTheLiveRoom() {
        // type live lists the user's own live classes. A tap first checks for camera, microphone
        // and storage permissions.
        val live = job.start(MyLiveActivity::class.java, Intent().putExtra("type", "live"))
        val list = live.findViewById<XRecyclerView>(R.id.favourites_rv)
        job.await { job.count(list) == 2 }
        assertEquals(listOf("体态自测体验课", "肩颈舒缓·第2课"), names(list, R.id.now_tv))
        // without the camera and microphone the room is not opened: they are asked for
        job.row(list, 0).findViewById<View>(R.id.llall).performClick()
        assertEquals("请前往设置页面打开相机等相关权限！", ShadowToast.getTextOfLatestToast())
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", opened(live).action)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        job.row(list, 0).findViewById<View>(R.id.llall).performClick()
        val host = opened(live)
        assertEquals(TXLiveActivity::class.java.name, host.component!!.className)
        // Opened from this list, the live screen gets creatOr true and an empty url. From the
        // replay list below it gets creatOr false.
        assertEquals(listOf("P208", true, ""), listOf(host.getStringExtra("productId"), host.getBooleanExtra("creatOr", false), host.getStringExtra("url")))

        val replays = job.start(MyLiveActivity::class.java, Intent().putExtra("type", "task"))
        assertEquals("直播回看", title(replays))
        val watched = replays.findViewById<XRecyclerView>(R.id.favourites_rv)
        job.await { job.count(watched) == 6 }
        assertEquals("晨练唤醒·第3课", text(job.row(watched, 0), R.id.now_tv))
        // Row 0 of the replays is refused with a toast and starts nothing. Row 1 opens the live
        // screen, and row 4 passes a replay video URL instead.
        job.row(watched, 0).findViewById<View>(R.id.llall).performClick()
        assertEquals("主播还没开启直播哦~", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(replays).nextStartedActivity)
        job.row(watched, 1).findViewById<View>(R.id.llall).performClick()
        assertEquals(listOf("P212", false, ""), opened(replays).let { listOf(it.getStringExtra("productId"), it.getBooleanExtra("creatOr", true), it.getStringExtra("url")) })
        job.row(watched, 4).findViewById<View>(R.id.llall).performClick()
        assertTrue(opened(replays).getStringExtra("url")!!.endsWith("static/video/replay-P202.mp4"))

        val tests = job.start(MyLiveActivity::class.java, Intent().putExtra("type", "looked"))
        assertEquals("测试直播", title(tests))
        val trials = tests.findViewById<XRecyclerView>(R.id.favourites_rv)
        job.await { job.count(trials) == 2 }
        assertEquals(listOf("流瑜伽体验课", "倒立前的准备体验课"), names(trials, R.id.now_tv))
    }
}
