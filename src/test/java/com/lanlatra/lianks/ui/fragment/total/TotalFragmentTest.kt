package com.lanlatra.lianks.ui.fragment.total

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanlatra.common.reshrecyclerview.XRecyclerView
import com.lanlatra.lianks.JobRule
import com.lanlatra.lianks.R
import com.lanlatra.lianks.ui.MainActivity
import com.ogaclejapan.smarttablayout.SmartTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J10: the Tutor tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1280dp")
class TotalFragmentTest {

    @get:Rule
    val job = JobRule()

    @Test
    fun signedTutorsShowAsImagesTheOtherCategoriesAsRows() {
        val main = job.start(MainActivity::class.java)
        main.findViewById<SmartTabLayout>(R.id.act_main_tab).getTabAt(2).performClick()
        val fragment = main.supportFragmentManager.fragments.first { it is TotalFragment } as TotalFragment
        val tutors = fragment.requireView()
        val chips = tutors.findViewById<RecyclerView>(R.id.horizontalRecyclerView)
        val images = tutors.findViewById<XRecyclerView>(R.id.total_xr)
        val rows = tutors.findViewById<XRecyclerView>(R.id.total_xr1)
        job.await { fragment.totalAdapter!!.itemCount > 0 && chips.adapter!!.itemCount > 0 }
        assertEquals(listOf("签约导师", "国际导师", "国内导师"), job.texts(chips))
        assertEquals(View.VISIBLE, images.visibility)
        assertEquals(View.GONE, rows.visibility)
        assertEquals(4, fragment.totalAdapter!!.itemCount)
        assertFalse(images.isLoadingMoreEnabled)
        images.findViewById<View>(R.id.total_qianyueimg).performClick()
        job.opensWeb(main, "teacher/T03")

        job.tap(chips, "国际导师")
        job.await { rows.visibility == View.VISIBLE && job.texts(rows).contains("Kenji Sato") }
        assertEquals(View.GONE, images.visibility)
        assertEquals(listOf("Kenji Sato", "静坐即是修行", "Anna Müller", "Strength through stillness", "David Cohen",
            "Balance is a practice", "Sophie Martin", "Flow like water", "Maria Lopez", "Joy on the mat"), job.texts(rows).drop(1))
        job.tap(rows, "Anna Müller")
        job.opensWeb(main, "teacher/T02")
    }
}
