package com.lanlatra.lianks.ui.fragment.train

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlatra.backend.BackendStandIn
import com.lanlatra.lianks.JobRule
import com.lanlatra.lianks.R
import com.lanlatra.lianks.ui.MainActivity
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J9: the Training tab. */
@RunWith(RobolectricTestRunner::class)
class TrainFragmentTest {

    @get:Rule
    val job = JobRule()

    @Test
    fun aCategoryChipReloadsTheRecommendedAndThePagedCourses() {
        val main = job.start(MainActivity::class.java)
        main.findViewById<SmartTabLayout>(R.id.act_main_tab).getTabAt(1).performClick()
        val train = main.supportFragmentManager.fragments.first { it is TrainFragment }.requireView()
        val chips = train.findViewById<RecyclerView>(R.id.horizontalRecyclerView)
        val carousel = train.findViewById<RecyclerView>(R.id.horizontalLuboRecyclerView)
        val single = train.findViewById<View>(R.id.horizontalLuboimg)
        val courses = train.findViewById<RecyclerView>(R.id.horizontalallRecyclerView)
        val title = train.findViewById<TextView>(R.id.train_tv)
        job.await { courses.adapter!!.itemCount > 0 && carousel.adapter!!.itemCount > 0 }
        assertEquals(listOf("工作坊", "教师培训", "小班课", "瑜伽大会"), job.texts(chips))
        assertEquals("所有工作坊", title.text)
        assertEquals(2, carousel.adapter!!.itemCount)
        carousel.findViewById<View>(R.id.lunboImg).performClick()
        job.opensWeb(main, "product/C101")
        assertEquals(10, courses.adapter!!.itemCount)
        train.findViewById<SmartRefreshLayout>(R.id.main_swiperefreshlayout).autoLoadMore()
        job.await { courses.adapter!!.itemCount == 11 }

        job.tap(chips, "教师培训")
        job.await { single.visibility == View.VISIBLE && courses.adapter!!.itemCount == 3 }
        assertEquals("所有教师培训", title.text)
        assertEquals(View.GONE, carousel.visibility)
        single.performClick()
        job.opensWeb(main, "product/C201")
        job.tap(courses, "阿斯汤加教师培训")
        job.opensWeb(main, "product/C202")
    }

    @Test
    fun aTabBuiltAgainListsItsFirstPageOnce() {
        val main = job.start(MainActivity::class.java)
        val train = main.supportFragmentManager.fragments.first { it is TrainFragment }
        val courses = { train.requireView().findViewById<RecyclerView>(R.id.horizontalallRecyclerView).adapter!!.itemCount }
        job.await { courses() == 10 }
        main.supportFragmentManager.beginTransaction().detach(train).commitNow()
        main.supportFragmentManager.beginTransaction().attach(train).commitNow()
        job.await { courses() > 0 }
        assertEquals(10, courses())
    }

    @Test
    fun theTabsStayUpWhenEveryRequestFails() {
        // JobRule fails the test on an error thrown where an answer is handled
        BackendStandIn.failRequests("api/")
        job.start(MainActivity::class.java)
        val end = System.currentTimeMillis() + 1000
        job.await { System.currentTimeMillis() > end }
    }
}
