/*
 * Covers the search entry and its results. Keywords are entered through the keyboard search action
 * and open SearchResultActivity with the keyword in the "data" extra. They are kept as a history
 * per signed-in user id stored through PreUtils. The results screen has four tabs whose fragments
 * page through api/search/homeSearch, and the courses and tutors tabs also fill an
 * everybody-is-watching list once paging ends. The helpers failedLoadsKeepTheRows and spinning
 * check that failed refreshes and load-mores end their spinners without losing rows, and that
 * paging resumes at the failed page.
 */
package com.lanlatra.lianks.ui

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.lanlatra.backend.BackendStandIn
import com.lanlatra.lianks.JobRule
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.PreUtils
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.ui.fragment.LiveBroadcast.LiveFragment
import com.lanlatra.lianks.ui.fragment.search.SearchAllFragment
import com.lanlatra.lianks.ui.fragment.search.SearchDSFragment
import com.lanlatra.lianks.ui.fragment.search.SearchKCFragment
import com.lanlatra.lianks.ui.fragment.search.SearchXiLieKeFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J11 search entry with its history, J12 search results. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @get:Rule
    val job = JobRule()

    /** The user types [keyword] and presses the keyboard's search key. */
    private fun search(screen: android.app.Activity, keyword: String) {
        val box = screen.findViewById<EditText>(R.id.et_search)
        box.setText(keyword)
        // Fires the keyboard search action the box listens for; setting the text alone does not
        // search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        job.idle()
    }

    private fun assertOpensResults(from: android.app.Activity, keyword: String) {
        // nextStartedActivity consumes the recorded start, so each call checks the next activity
        // opened since the previous check.
        val results = shadowOf(from).nextStartedActivity
        assertEquals(SearchResultActivity::class.java.name, results.component!!.className)
        assertEquals(keyword, results.getStringExtra("data"))
    }

    /**
     * The history chips' texts in display order, read from the word container.
     */
    private fun history(entry: TotalSearchActivity) = job.texts(entry.findViewById(R.id.word))

    /**
     * Writes the user id under the preference key the app reads as the current user, which is
     * enough to switch whose history is shown.
     */
    private fun signIn(userId: String) =
        PreUtils().putString(RuntimeEnvironment.getApplication(), PreUtils().getSP_USER_ID(), userId)

    @Test
    fun historyIsKeptPerUserAndAChipSearchesAgain() {
        job.login()
        val main = job.start(MainActivity::class.java)
        // The search bar on the live tab opens the search entry.
        main.supportFragmentManager.fragments.first { it is LiveFragment }.requireView().findViewById<View>(R.id.our_search_ll).performClick()
        val entry = job.next(main, TotalSearchActivity::class.java)
        search(entry, "冥想")
        assertOpensResults(entry, "冥想")
        search(entry, "流瑜伽")
        search(entry, "冥想")
        // Three searches leave two chips: the repeated keyword is kept once and, as the latest
        // search, comes first.
        assertEquals(listOf("冥想", "流瑜伽"), history(entry))

        val again = job.start(TotalSearchActivity::class.java)
        // A new entry screen shows the same chips, so history outlives the screen.
        assertEquals(listOf("冥想", "流瑜伽"), history(again))
        job.tap(again.findViewById(R.id.word), "流瑜伽")
        assertOpensResults(again, "流瑜伽")
        signIn("10002")
        // User 10002 has no history of its own.
        assertEquals(emptyList<String>(), history(job.start(TotalSearchActivity::class.java)))

        signIn("10001")
        // With user 10001 back, deleting on the old screen clears the stored history too, as a
        // fresh screen shows.
        again.findViewById<View>(R.id.icon_del).performClick()
        assertEquals(emptyList<String>(), history(again))
        assertEquals(emptyList<String>(), history(job.start(TotalSearchActivity::class.java)))
    }

    @Test
    fun anEmptyKeywordIsNotKept() {
        val entry = job.start(TotalSearchActivity::class.java)
        search(entry, "")
        // An empty keyword adds no chip, either now or on a fresh screen.
        assertEquals(emptyList<String>(), history(entry))
        assertEquals(emptyList<String>(), history(job.start(TotalSearchActivity::class.java)))
    }

    /**
     * The first attached fragment of type T; requireView throws if its view is not created yet.
     */
    private inline fun <reified T : Fragment> tab(results: SearchResultActivity) =
        results.supportFragmentManager.fragments.first { it is T }.requireView()

    /**
     * Counts adapter items, not laid-out children, so rows off screen count too.
     */
    private fun rows(list: View) = (list as RecyclerView).adapter!!.itemCount

    @Test
    fun resultsInFourTabsPagedToTheEndThenEverybodyIsWatching() {
        val results = job.start(SearchResultActivity::class.java, Intent().putExtra("data", "课"))
        // Tab order is all, series, courses, tutors, so the courses tab is pager index 2.
        assertEquals(listOf("全部", "系列课", "课程", "导师"), job.texts(results.findViewById(R.id.tab_tweent_title_layout)))
        val all = tab<SearchAllFragment>(results)
        // For this keyword the all tab shows three course rows with a see-more link and hides the
        // series and tutor lists.
        job.await { rows(all.findViewById(R.id.kc_rv)) == 3 }
        assertEquals(View.VISIBLE, all.findViewById<View>(R.id.look_more_kc).visibility)
        assertEquals(View.GONE, all.findViewById<View>(R.id.xlk_rv).visibility)
        assertEquals(View.GONE, all.findViewById<View>(R.id.ds_rv).visibility)
        all.findViewById<View>(R.id.look_more_kc).performClick()
        assertEquals(2, results.findViewById<ViewPager>(R.id.vp_tweent_show_layout).currentItem)

        val courses = tab<SearchKCFragment>(results)
        val list = courses.findViewById<RecyclerView>(R.id.xlk_rv)
        val watching = courses.findViewById<RecyclerView>(R.id.our_look_rv)
        // The first page holds 10 rows, and the watching list stays empty until paging ends.
        job.await { rows(list) == 10 }
        assertEquals(0, rows(watching))
        courses.findViewById<SmartRefreshLayout>(R.id.main_swiperefreshlayout1).autoLoadMore()
        // One load-more adds the last 3 rows (13 in all), and only then does the watching list
        // fill, with 6 rows.
        job.await { rows(list) == 13 && rows(watching) > 0 }
        assertEquals(6, rows(watching))
        // With every page loaded, another load-more does not start, so autoLoadMore returns false.
        assertFalse(courses.findViewById<SmartRefreshLayout>(R.id.main_swiperefreshlayout1).autoLoadMore())
        val title = list.findViewById<TextView>(R.id.now_tv).text.toString()
        // Tapping the first row's title opens the web screen for that product.
        job.tap(list, title)
        val web = shadowOf(results).nextStartedActivity
        assertEquals(MyWebActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra(Constant.PRODUCTID)!!.startsWith("P2"))
    }

    @Test
    fun aKeywordWithAnAmpersandIsSearchedWhole() {
        val results = job.start(SearchResultActivity::class.java, Intent().putExtra("data", "流瑜伽"))
        val tabs = listOf(tab<SearchAllFragment>(results), tab<SearchKCFragment>(results), tab<SearchDSFragment>(results))
        job.await { rows(tabs[0].findViewById(R.id.kc_rv)) > 0 && rows(tabs[1].findViewById(R.id.xlk_rv)) > 0 && rows(tabs[2].findViewById(R.id.xlk_rv)) > 0 }
        // Searching again from the results screen with an ampersand in the keyword empties every
        // tab, although the part before the ampersand had rows in all three.
        search(results, "流瑜伽&zzz")
        job.await { tabs.all { it.findViewById<View>(R.id.no_data_ll1).visibility == View.VISIBLE } }
    }

    /**
     * True while the refresh header or the load-more footer shows its loading or refreshing text.
     */
    private fun spinning(layout: View) = job.texts(layout).any { it == "正在加载..." || it == "正在刷新..." }

    /** A failed refresh or load-more ends its spinner and keeps the rows; the next load-more asks the failed page again. */
    private fun failedLoadsKeepTheRows(tab: View, shown: Int, all: Int) {
        val list = tab.findViewById<RecyclerView>(R.id.xlk_rv)
        val layout = tab.findViewById<SmartRefreshLayout>(R.id.main_swiperefreshlayout1)
        job.await { rows(list) == shown }
        // While homeSearch fails, both a refresh and a load-more must end their spinner and leave
        // the shown rows in place.
        BackendStandIn.failRequests("api/search/homeSearch")
        layout.autoRefresh()
        job.await { !spinning(layout) }
        assertEquals(shown, rows(list))
        layout.autoLoadMore()
        job.await { !spinning(layout) }
        // reset clears the failure, and then only everybodyIsWatching fails, so the next load-more
        // fetches the page that failed before and reaches all rows even though the watching list
        // cannot load.
        BackendStandIn.reset()
        BackendStandIn.failRequests("api/search/everybodyIsWatching")
        layout.autoLoadMore()
        job.await { rows(list) == all && !spinning(layout) }
    }

    @Test
    fun failedSearchPagesKeepTheirRowsAndArePagedAgain() {
        val results = job.start(SearchResultActivity::class.java, Intent().putExtra("data", "课"))
        // Courses for this keyword load 10 rows, then 13.
        failedLoadsKeepTheRows(tab<SearchKCFragment>(results), 10, 13)
        // Series for this keyword fit in one page of 5, so the repeated load-more adds nothing.
        failedLoadsKeepTheRows(tab<SearchXiLieKeFragment>(job.start(SearchResultActivity::class.java, Intent().putExtra("data", "系列"))), 5, 5)
        // An empty keyword lists tutors, 10 and then 12.
        val tutors = job.start(SearchResultActivity::class.java, Intent().putExtra("data", ""))
        failedLoadsKeepTheRows(tab<SearchDSFragment>(tutors), 10, 12)
        val all = tab<SearchAllFragment>(tutors)
        BackendStandIn.failRequests("api/search/homeSearch")
        all.findViewById<SmartRefreshLayout>(R.id.main_swiperefreshlayout1).autoRefresh()
        job.await { !spinning(all) }
        // A failed refresh on the all tab keeps its three tutor rows.
        assertEquals(3, rows(all.findViewById(R.id.ds_rv)))
    }

    @Test
    fun aNewSearchReloadsTheTabsAndNothingFoundShowsNoData() {
        // The entry screen is started first so that its history shows what the results screen
        // saves.
        val entry = job.start(TotalSearchActivity::class.java)
        val results = job.start(SearchResultActivity::class.java, Intent().putExtra("data", "课"))
        val all = tab<SearchAllFragment>(results)
        job.await { rows(all.findViewById(R.id.kc_rv)) == 3 }
        search(results, "zzz")
        job.await { all.findViewById<View>(R.id.no_data_ll1).visibility == View.VISIBLE }
        assertEquals(View.GONE, all.findViewById<View>(R.id.kc_rv).visibility)
        // Only "zzz" is in history, because the earlier keyword came in through the intent rather
        // than a search.
        assertEquals(listOf("zzz"), history(entry))
    }
}
