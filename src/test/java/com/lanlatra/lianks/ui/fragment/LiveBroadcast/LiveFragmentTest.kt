/*
 * Exercises MainActivity's version check, the pop-up advert, and the Live tab of LiveFragment with
 * its banner, live-now list, paged classes, series and past lists. newerVersion() publishes
 * version 1.1.0 on the backend before launching the main screen. Its change type decides whether
 * closing the update dialog also ends the app. The advert list is stored in AdvertiesDb by the
 * main screen and is consumed when the pop-up shows. Some tests edit the fragment's bean lists
 * directly and call notifyDataSetChanged to check how rows render such values.
 */
package com.lanlatra.lianks.ui.fragment.LiveBroadcast

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlatra.backend.BackendStandIn
import com.lanlatra.common.reshrecyclerview.XRecyclerView
import com.lanlatra.lianks.JobRule
import com.lanlatra.lianks.R
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.dbflow.AdvertiesDb
import com.lanlatra.lianks.ui.LiveListActivity
import com.lanlatra.lianks.ui.MainActivity
import com.lanlatra.lianks.wight.AdvertisementDialog
import com.lanlatra.lianks.wight.MineStandardGSYVideoPlayer
import com.lanlatra.lianks.wight.VersionUpdateDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J5 version check, J6 the stored pop-up advert, J7 the Live tab, J8 all past columns. */
@RunWith(RobolectricTestRunner::class)
class LiveFragmentTest {

    @get:Rule
    val job = JobRule()

    /**
     * Only dialogs currently shown count. Several can be up at once, so this picks the first one
     * of type T, or null.
     */
    private inline fun <reified T> shownDialog() = ShadowDialog.getShownDialogs().filterIsInstance<T>().firstOrNull()

    /**
     * first throws if no LiveFragment is attached to MainActivity.
     */
    private fun fragment(main: MainActivity) = main.supportFragmentManager.fragments.first { it is LiveFragment } as LiveFragment
    private fun liveTab(main: MainActivity) = fragment(main).requireView()

    private fun newerVersion(changeType: String): Pair<MainActivity, VersionUpdateDialog> {
        // Change type "1" gives an update that can be closed; "2" gives one whose closing finishes
        // the app, as the next two tests check.
        BackendStandIn.publishVersion("1.1.0", changeType)
        val main = job.start(MainActivity::class.java)
        job.await { shownDialog<VersionUpdateDialog>() != null }
        return main to shownDialog<VersionUpdateDialog>()!!
    }

    @Test
    fun aNewerVersionShowsItsLinesAndUpdateOpensTheDownload() {
        val (main, dialog) = newerVersion("1")
        assertEquals("发现新版本1.1.0", dialog.findViewById<TextView>(R.id.version_id).text)
        assertEquals(listOf("版本 1.1.0 更新"), job.texts(dialog.findViewById(R.id.rv)))
        dialog.findViewById<View>(R.id.tv_update).performClick()
        // The update button starts an ACTION_VIEW intent for the version's download page and
        // closes the dialog, while the main screen stays open.
        val download = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, download.action)
        assertTrue(download.dataString!!.endsWith("static/page/download/1.1.0.html"))
        assertFalse(dialog.isShowing)
        assertFalse(main.isFinishing)
    }

    @Test
    fun closingAForcedUpdateClosesTheApp() {
        val (main, dialog) = newerVersion("2")
        dialog.findViewById<View>(R.id.ib_close).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(main.isFinishing)
    }

    /** The list is stored by the main screen (J4); the first Live tab built after that shows it. */
    @Test
    fun theStoredAdvertPopsUpOnceAndOpensItsPage() {
        val main = job.start(MainActivity::class.java)
        // Either the pop-up is already up or the list has been stored; which comes first depends
        // on timing.
        job.await { shownDialog<AdvertisementDialog>() != null || AdvertiesDb.findall()!!.isNotEmpty() }
        // no pop-up yet: the version check may have come before the list, and the next launch shows it
        if (shownDialog<AdvertisementDialog>() == null) job.start(MainActivity::class.java)
        job.await { shownDialog<AdvertisementDialog>() != null }
        // The stored list is empty once the advert has shown, so it pops up only once.
        assertTrue(AdvertiesDb.findall()!!.isEmpty())
        // No update dialog is showing next to the advert.
        assertEquals(null, shownDialog<VersionUpdateDialog>())
        val dialog = shownDialog<AdvertisementDialog>()!!
        dialog.findViewById<View>(R.id.iv_advertisement).performClick()
        job.opensWeb(main, "activity/newcomer")
        assertFalse(dialog.isShowing)
    }

    @Test
    fun liveTabShowsBannerLiveNowAndPagedClasses() {
        val main = job.start(MainActivity::class.java)
        val live = liveTab(main)
        val now = live.findViewById<RecyclerView>(R.id.now_rv)
        val classes = live.findViewById<RecyclerView>(R.id.now_xlrv1)
        val banner = live.findViewById<ViewGroup>(R.id.convenientBanner).getChildAt(0) as ViewGroup
        // The banner, the live-now list and the classes load separately, so all three must have
        // content before anything is checked.
        job.await { now.adapter!!.itemCount > 0 && classes.adapter!!.itemCount > 0 && banner.childCount > 0 }
        assertEquals("晨练唤醒·第1课", now.findViewById<TextView>(R.id.now_tv).text)
        // the same class at its standard price, with no discount: its price, not 免费
        fragment(main).mLiveNowBeans!![0].originalPrice = "1990"
        now.adapter!!.notifyDataSetChanged()
        job.idle()
        assertEquals(listOf("￥19.9", ""), listOf(R.id.now_tv3, R.id.now_tv4).map { now.findViewById<TextView>(it).text.toString() })
        live.findViewById<View>(R.id.look_all).performClick()
        // After look_all, the live-now list holds two items at once, with no further load.
        assertEquals(2, now.adapter!!.itemCount)
        banner.getChildAt(0).performClick()
        job.opensWeb(main, "product/P301")
        // The first page holds ten classes, and loading more brings the count to exactly eleven.
        assertEquals(10, classes.adapter!!.itemCount)
        live.findViewById<SmartRefreshLayout>(R.id.main_swiperefreshlayout1).autoLoadMore()
        job.await { classes.adapter!!.itemCount > 10 }
        assertEquals(11, classes.adapter!!.itemCount)
        job.tap(classes, "孕期放松练习")
        // The opened page also carries the product id as the PRODUCTID extra.
        assertEquals("P222", job.opensWeb(main, "product/P222").getStringExtra(Constant.PRODUCTID))
    }

    /**
     * Series titles are told apart from the other texts of a row by ending in 系列.
     */
    private fun titles(list: View) = job.texts(list).filter { it.endsWith("系列") }

    @Test
    fun seriesWithTheTopFiveAndPastClassesSortedBothWays() {
        val main = job.start(MainActivity::class.java)
        val live = liveTab(main)
        val series = live.findViewById<RecyclerView>(R.id.now_xlrv)
        val top = live.findViewById<RecyclerView>(R.id.video_watch_list)
        val classes = live.findViewById<RecyclerView>(R.id.now_xlrv1)
        job.await { classes.adapter!!.itemCount > 0 }
        // ll1 opens the series view. Both its list and the top list load after that, hence the
        // await on both.
        live.findViewById<View>(R.id.ll1).performClick()
        job.await { series.adapter!!.itemCount > 0 && top.adapter!!.itemCount > 0 }
        assertEquals("系列课列表", live.findViewById<TextView>(R.id.xlklist).text)
        assertEquals(listOf("孕产瑜伽系列", "阿斯汤加进阶系列", "21天晨练唤醒系列", "肩颈舒缓系列"), titles(series))
        // The top list holds the same four series as the series list, in a different order.
        assertEquals(listOf("21天晨练唤醒系列", "肩颈舒缓系列", "阿斯汤加进阶系列", "孕产瑜伽系列"), titles(top))
        // a series with no teacher named: its row shows no teacher
        fragment(main).mLiveAllBeans!![0].teacherName = ""
        series.adapter!!.notifyDataSetChanged()
        job.idle()
        assertEquals("", series.findViewById<TextView>(R.id.name_and_from).text)
        top.findViewById<View>(R.id.jkqg).performClick()
        job.opensWeb(main, "product/P301")
        // scrolling down the page plays the picked video it reaches, up to the last one
        val dp = main.resources.displayMetrics.density
        live.findViewById<View>(R.id.scrollview).scrollTo(0, (450 * dp).toInt())
        // At 450dp the second top item's player has playPosition 1; at 1200dp the fourth has 3.
        assertEquals(1, top.getChildAt(1).findViewById<MineStandardGSYVideoPlayer>(R.id.video_item_player).playPosition)
        live.findViewById<View>(R.id.scrollview).scrollTo(0, (1200 * dp).toInt())
        assertEquals(3, top.getChildAt(3).findViewById<MineStandardGSYVideoPlayer>(R.id.video_item_player).playPosition)
        val sort = live.findViewById<TextView>(R.id.paixu)
        assertTrue(sort.isShown)
        sort.performClick()
        // Sorting exactly reverses the series list, and the button then reads 正序.
        job.await { titles(series) == listOf("肩颈舒缓系列", "21天晨练唤醒系列", "阿斯汤加进阶系列", "孕产瑜伽系列") }
        assertEquals("正序", sort.text)
        live.findViewById<View>(R.id.ll3).performClick()
        // ll3 switches to past classes, which first show 流瑜伽体验课; paixu1 then flips their order.
        job.await { classes.findViewById<TextView>(R.id.now_tv)?.text == "流瑜伽体验课" }
        live.findViewById<View>(R.id.paixu1).performClick()
        job.await { classes.findViewById<TextView>(R.id.now_tv)?.text == "亲子瑜伽派对" }
        assertEquals("正序", live.findViewById<TextView>(R.id.paixu1).text)
        // a refresh keeps the order picked
        live.findViewById<SmartRefreshLayout>(R.id.main_swiperefreshlayout1).autoRefresh()
        // Waiting until no layout is pending makes sure the first row read comes from the
        // refreshed data.
        job.await { classes.adapter!!.itemCount > 0 && !classes.isLayoutRequested }
        assertEquals("亲子瑜伽派对", classes.findViewById<TextView>(R.id.now_tv).text)
    }

    @Test
    fun allPastColumnsFromTheHistoryTab() {
        val main = job.start(MainActivity::class.java)
        val live = liveTab(main)
        // In the past tab, the paixu view that sorts the series view instead leads to the full
        // list.
        live.findViewById<View>(R.id.ll3).performClick()
        val all = live.findViewById<View>(R.id.paixu)
        assertTrue(all.isShown)
        all.performClick()
        val list = job.next(main, LiveListActivity::class.java)
        val rows = list.findViewById<XRecyclerView>(R.id.live_list)
        job.await { job.texts(rows).contains("冥想入门系列") }
        assertTrue(job.texts(list.findViewById(R.id.top_bar)).contains("所有往期专栏"))
        // LiveListActivity shows all past columns with loading more turned off.
        assertFalse(rows.isLoadingMoreEnabled)
        job.tap(rows, "冥想入门系列")
        job.opensWeb(main, "product/P305")
    }
}
