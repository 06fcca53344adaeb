/*
 * Relaunches the app as a returning user and follows StartActivity into AdvertisementActivity or
 * MainActivity. It checks the image advert's countdown, the video advert's skip, tapping through
 * to the advert's page and app links that choose a page or tab. Advert content comes from
 * BackendStandIn, and pass advances the main looper's clock, so delays run without real waiting.
 * launch sets the first-login flag, starts StartActivity with an optional link, passes its pause,
 * then waits for the next started screen, which job.next takes.
 */
package com.lanlatra.lianks.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.lanlatra.backend.BackendStandIn
import com.lanlatra.lianks.JobRule
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.PreUtils
import com.lanlatra.lianks.config.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J2 the launch advert, J3 deep links: the app started again after the consent of the first launch. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @get:Rule
    val job = JobRule()

    /**
     * idleFor runs every main-looper task that falls due within the given duration.
     */
    private fun pass(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** A later launch, from [link] if given: StartActivity asks for the advert after its pause. */
    private fun launch(link: String? = null): StartActivity {
        // The flag set to true puts StartActivity on the path of a later launch.
        PreUtils().putBoolean(RuntimeEnvironment.getApplication(), PreUtils().SP_FIRST_LOGIN, true)
        // With no link the ACTION_VIEW intent carries no data.
        val start = job.start(StartActivity::class.java, Intent(Intent.ACTION_VIEW, link?.let { Uri.parse(it) }))
        pass(1000)
        // The advert request answers asynchronously, so this polls until StartActivity has started
        // a screen.
        job.await { shadowOf(start).peekNextStartedActivity() != null }
        return start
    }

    private fun assertGoesOnToMain(ad: AdvertisementActivity, type: String = "") {
        // The intent is consumed here, so a later start would need a new call.
        val main = shadowOf(ad).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // The default "" matches launches without a link.
        assertEquals(type, main.getStringExtra("type"))
        assertTrue(ad.isFinishing)
    }

    @Test
    fun imageAdvertCountsDownIntoTheMainScreen() {
        val ad = job.next(launch(), AdvertisementActivity::class.java)
        assertEquals(View.VISIBLE, ad.findViewById<View>(R.id.launch_iv).visibility)
        assertEquals(View.GONE, ad.findViewById<View>(R.id.launch_vd).visibility)
        // Nothing starts at 2.5 seconds and MainActivity has started by 3.5, so the image
        // countdown ends between the two.
        pass(2500)
        assertNull(shadowOf(ad).peekNextStartedActivity())
        pass(1000)
        assertGoesOnToMain(ad)
    }

    @Test
    fun videoAdvertPlaysAndSkipGoesOnAtOnce() {
        // Started directly with the extras AdvertisementActivity reads: a video URL served by
        // BackendStandIn, contentType 2 for video, and a duration of 5.
        val ad = job.start(AdvertisementActivity::class.java, Intent()
            .putExtra("content", BackendStandIn.ensureStarted() + "static/video/launch-2.mp4").putExtra("contentType", 2)
            .putExtra("openUrl", "").putExtra("duration", 5).putExtra("type", ""))
        assertEquals(View.VISIBLE, ad.findViewById<View>(R.id.launch_vd).visibility)
        assertEquals(View.GONE, ad.findViewById<View>(R.id.launch_iv).visibility)
        // Skip goes on at once instead of waiting out the 5 seconds.
        ad.findViewById<View>(R.id.launch_cdv_iv).performClick()
        assertGoesOnToMain(ad)
    }

    /** The countdown ending while the advert's page is open does not open the main screen too. */
    @Test
    fun tappingTheAdvertOpensItsPageAndComingBackGoesOnOnce() {
        val ad = job.next(launch(), AdvertisementActivity::class.java)
        ad.findViewById<View>(R.id.launch_tv).performClick()
        val web = shadowOf(ad).nextStartedActivity
        assertEquals(MyWebActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra(Constant.DETAILURL)!!.endsWith("static/page/activity/spring.html"))
        // 4 seconds outlasts the countdown, yet nothing starts while the page is open; going back
        // then starts MainActivity once.
        pass(4000)
        assertNull(shadowOf(ad).peekNextStartedActivity())
        job.back(ad)
        assertGoesOnToMain(ad)
    }

    @Test
    fun aWebLinkOpensItsPageBehindTheAdvert() {
        val link = "lianks://open?LIANKS_WH&URL=http://127.0.0.1/static/page/activity/spring.html"
        val ad = job.next(launch(link), AdvertisementActivity::class.java)
        // Skipping starts MainActivity, which then opens the URL carried after URL= in the link.
        ad.findViewById<View>(R.id.launch_cdvll).performClick()
        val main = job.next(ad, MainActivity::class.java)
        val web = shadowOf(main).nextStartedActivity
        assertEquals(MyWebActivity::class.java.name, web.component!!.className)
        assertEquals("http://127.0.0.1/static/page/activity/spring.html", web.getStringExtra(Constant.DETAILURL))
    }

    private fun mainFrom(link: String): MainActivity {
        // With no launch advert, StartActivity goes straight on to MainActivity.
        BackendStandIn.withdrawLaunchAds()
        return job.next(launch(link), MainActivity::class.java)
    }

    private fun tabOf(main: MainActivity) = main.findViewById<ViewPager>(R.id.act_main_viewpager).currentItem

    @Test
    fun appLinksSelectTheirTab() {
        // Each page name selects its tab: TeacherPage tab 2, TrainPage tab 1, each with its title
        // in home_tv.
        for ((page, tab, title) in listOf(Triple("TeacherPage", 2, "导师"), Triple("TrainPage", 1, "培训"))) {
            val main = mainFrom("lianks://open/LIANKS_NH//$page")
            assertEquals(tab, tabOf(main))
            assertEquals(title, main.findViewById<TextView>(R.id.home_tv).text)
        }
        val mine = mainFrom("lianks://open/LIANKS_NH//MinePage")
        assertEquals(3, tabOf(mine))
        // The Me tab shows its own title row, home_tv1.
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.home_tv1).visibility)
        val orders = mainFrom("lianks://open/LIANKS_NH//OpenMyOrderList")
        assertEquals(3, tabOf(orders))
        // OpenMyOrderList selects the Me tab and also starts MyOrderActivity.
        assertEquals(MyOrderActivity::class.java.name, shadowOf(orders).nextStartedActivity.component!!.className)
    }

    @Test
    fun anUnknownPageLandsOnTheFirstTab() {
        // A page name with no mapping falls back to tab 0.
        assertEquals(0, tabOf(mainFrom("lianks://open/LIANKS_NH//Nowhere")))
    }
}
