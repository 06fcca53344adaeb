/*
 * Follows the first launch. StartActivity shows a privacy dialog, and agreeing stores
 * SP_FIRST_LOGIN and then opens either the launch advert or MainActivity. Refusing finishes the
 * screen.
 */
package com.lanlatra.lianks.ui

import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.lanlatra.backend.BackendStandIn
import com.lanlatra.lianks.JobRule
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.PreUtils
import com.lanlatra.lianks.wight.PrivacyPolicyDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J1: first launch, privacy consent, then the launch advert or the main screen. */
@RunWith(RobolectricTestRunner::class)
class StartActivityTest {

    @get:Rule
    val job = JobRule()

    /**
     * Starts the screen and agrees; the dialog must be a showing PrivacyPolicyDialog, and agreeing
     * must store SP_FIRST_LOGIN as true at once.
     */
    private fun agreeOnFirstLaunch(): StartActivity {
        val start = job.start(StartActivity::class.java)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is PrivacyPolicyDialog && dialog.isShowing)
        dialog.findViewById<TextView>(R.id.tv_option_agree).performClick()
        assertTrue(PreUtils().getBoolean(start, PreUtils().SP_FIRST_LOGIN, false))
        return start
    }

    @Test
    fun agreeingOpensTheLaunchAdvertWithItsFields() {
        val start = agreeOnFirstLaunch()
        // peekNextStartedActivity leaves the start recorded, so the next line can still consume
        // it.
        job.await { shadowOf(start).peekNextStartedActivity() != null }
        val ad = shadowOf(start).nextStartedActivity
        assertEquals(AdvertisementActivity::class.java.name, ad.component!!.className)
        assertTrue(ad.getStringExtra("content")!!.endsWith("launch-1.png"))
        // The advert extras are passed through from the launch config: contentType 1 and a
        // duration of 3.
        assertEquals(1, ad.getIntExtra("contentType", 0))
        assertEquals(3, ad.getIntExtra("duration", 0))
        assertTrue(ad.getStringExtra("openUrl")!!.endsWith("spring.html"))
    }

    @Test
    fun withoutAnAdvertTheMainScreenOpensWithItsFourTabs() {
        // With no launch advert, agreeing goes straight to the main screen and finishes the start
        // screen.
        BackendStandIn.withdrawLaunchAds()
        val start = agreeOnFirstLaunch()
        job.await { shadowOf(start).peekNextStartedActivity() != null }
        assertTrue(start.isFinishing)
        val main = job.next(start, MainActivity::class.java)
        val tabs = main.findViewById<ViewGroup>(R.id.act_main_tab).getChildAt(0) as ViewGroup
        assertEquals(4, tabs.childCount)
        // The tab strip and the pager both hold four pages.
        assertEquals(4, main.findViewById<ViewPager>(R.id.act_main_viewpager).adapter!!.count)
        assertEquals("课程", main.findViewById<TextView>(R.id.home_tv).text)
    }

    @Test
    fun refusingCloses() {
        val start = job.start(StartActivity::class.java)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_option_refuse).performClick()
        assertTrue(start.isFinishing)
        // Refusing leaves the first-login flag false.
        assertFalse(PreUtils().getBoolean(start, PreUtils().SP_FIRST_LOGIN, false))
    }
}
