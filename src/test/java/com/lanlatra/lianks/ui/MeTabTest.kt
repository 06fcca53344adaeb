/*
 * Logs in, opens the main screen, switches to its fourth tab and checks the profile header filled
 * in from the backend. It then taps every item of the three grids and the avatar to see which
 * screen each one starts. The opened helper clicks a view inside a grid child and pops the next
 * started activity from the Robolectric shadow. Each call therefore uses up exactly one recorded
 * start, or returns null when the click started nothing.
 */
package com.lanlatra.lianks.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import com.lanlatra.lianks.JobRule
import com.lanlatra.lianks.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J17: the Me tab, its header from the stand-in and where each grid item leads. */
@RunWith(RobolectricTestRunner::class)
class MeTabTest {

    @get:Rule
    val job = JobRule()

    /**
     * Clicks the given inner view of child i, not the grid cell itself. nextStartedActivity
     * removes the intent it returns, so clicks and reads must alternate one to one.
     */
    private fun opened(main: MainActivity, grid: GridView, i: Int, clickable: Int): Intent? {
        grid.getChildAt(i).findViewById<View>(clickable).performClick()
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun theMeTabShowsMyHeaderAndEachItemOpensItsScreen() {
        job.login()
        val main = job.start(MainActivity::class.java)
        ((main.findViewById<ViewGroup>(R.id.act_main_tab).getChildAt(0) as ViewGroup).getChildAt(3)).performClick()
        // The header fills in only after the user request returns, so the test waits on the ID
        // text before it reads the other fields.
        job.await { main.findViewById<TextView>(R.id.userId).text == "ID：10001" }
        assertEquals("林小满", main.findViewById<TextView>(R.id.my_tv).text)
        assertEquals("1徽章", main.findViewById<TextView>(R.id.huizhang_num).text)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.renzheng_tv).visibility)
        val classInfo = main.findViewById<GridView>(R.id.my_gridView)
        val selfInfo = main.findViewById<GridView>(R.id.selfInfo_gridView)
        val marketInfo = main.findViewById<GridView>(R.id.marketInfo_gridView)
        // These are the children actually laid out: 8 class items, 4 personal items and 2 market
        // items. The indexes used below stay within these counts.
        assertEquals(listOf(8, 4, 2), listOf(classInfo.childCount, selfInfo.childCount, marketInfo.childCount))

        // All 8 class items must start something, hence the !!. Index 0 opens orders, indexes 1 to
        // 4 share one screen told apart by an int flag, and 5 to 7 share another told apart by a
        // string type.
        val routes = (0 until 8).map { opened(main, classInfo, it, R.id.self_ll)!! }
        assertEquals(MyOrderActivity::class.java.name, routes[0].component!!.className)
        // subList(1, 5) covers indexes 1 to 4. The flags skip 3, so that screen is expected to
        // accept 1, 2, 4 and 5.
        assertEquals(listOf(1, 2, 4, 5), routes.subList(1, 5).map {
            assertEquals(WorkTeacherMeetingActivity::class.java.name, it.component!!.className)
            it.getIntExtra("flag", 0)
        })
        assertEquals(listOf("live", "task", "looked"), routes.subList(5, 8).map {
            assertEquals(MyLiveActivity::class.java.name, it.component!!.className)
            it.getStringExtra("type")
        })
        assertEquals(MyFavouritesLessonActivity::class.java.name, opened(main, selfInfo, 0, R.id.self_ll)!!.component!!.className)
        assertEquals(MyFavouritesTeacherActivity::class.java.name, opened(main, selfInfo, 1, R.id.self_ll)!!.component!!.className)
        // These items open a web page whose host depends on the backend address, so only the end
        // of DETAILURL is compared.
        assertTrue(opened(main, selfInfo, 2, R.id.self_ll)!!.getStringExtra("DETAILURL")!!.endsWith("static/page/my/medals.html"))
        assertTrue(opened(main, marketInfo, 0, R.id.mark_ll)!!.getStringExtra("DETAILURL")!!.endsWith("static/page/my/mall.html"))
        // an item without a route is not opened
        assertEquals(null, opened(main, marketInfo, 1, R.id.mark_ll))
        // The item without a route must still give feedback, shown as the latest toast.
        assertEquals("敬请期待！", ShadowToast.getTextOfLatestToast())
        main.findViewById<View>(R.id.my_touxiang).performClick()
        assertEquals(PeopleInformationActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
