/*
 * Robolectric tests of XRecyclerView's loading rules, driven through its public calls. list()
 * builds a list with a shared counting LoadingListener. layout() measures and places it at 480×800
 * by hand, since nothing draws it on screen. scrollToEndAndStop and pull imitate the two gestures
 * that start loading, and each test asserts how often onRefresh and onLoadMore fired. JUnit makes
 * a new instance per test, so the calls counters start at zero in every test.
 */
package com.lanlatra.common.reshrecyclerview

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlatra.common.widget.EmptyView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class XRecyclerViewTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Adapter of blank rows whose count is mutable, so a test can change it and then notify.
     */
    private class Items(var count: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(View(parent.context).apply {
                // Each row is 100px tall, so the 800px-high list holds about eight rows and twenty
                // rows overflow it, leaving room to scroll.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        override fun getItemCount() = count
    }

    private class Calls : XRecyclerView.LoadingListener {
        var refresh = 0
        var more = 0
        override fun onRefresh() { refresh++ }
        override fun onLoadMore() { more++ }
    }

    private val calls = Calls()

    private fun list(items: Items): XRecyclerView {
        val rv = XRecyclerView(context)
        rv.layoutManager = LinearLayoutManager(context)
        rv.setErrorView(EmptyView(context))
        rv.adapter = items
        rv.setLoadingListener(calls)
        layout(rv)
        return rv
    }

    private fun layout(rv: XRecyclerView) {
        // Exact specs fix the size at 480×800, and layout then creates and places the child rows;
        // before this, no adapter position has a view holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 800)
    }

    /** 滑到列表底部并停下 */
    private fun scrollToEndAndStop(rv: XRecyclerView) {
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        layout(rv)
        // Calls the scroll-state hook directly with the idle state, which is the moment these
        // tests expect a load-more to be decided.
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
    }

    /** 在列表顶部下拉 400px 后松手 */
    private fun pull(rv: XRecyclerView) {
        // The gesture is down at y 0, a move to y 400 and up at y 400: one 400px downward drag at
        // x 10. Each event uses the current uptime as both its down time and event time.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f)) {
            val t = SystemClock.uptimeMillis()
            val ev = MotionEvent.obtain(t, t, action, 10f, y, 0)
            rv.onTouchEvent(ev)
            // MotionEvent.obtain takes events from a pool, so each is recycled after dispatch.
            ev.recycle()
        }
    }

    @Test
    fun autoRefreshAndPullCallOnRefreshUntilRefreshComplete() {
        val rv = list(Items(20))
        rv.setAutoRefresh()
        assertEquals(1, calls.refresh)
        // While a refresh is running, reaching the end must not load more; refreshComplete lifts
        // that block.
        scrollToEndAndStop(rv)
        assertEquals("no load-more while refreshing", 0, calls.more)
        rv.refreshComplete()
        scrollToEndAndStop(rv)
        assertEquals(1, calls.more)
        rv.stopLoadMore()

        // Back to the top first, since a pull only counts from the first position.
        rv.scrollToPosition(0)
        layout(rv)
        pull(rv)
        assertEquals(2, calls.refresh)
        // A second pull before refreshComplete must not start another refresh.
        pull(rv)
        assertEquals("already refreshing", 2, calls.refresh)

        rv.refreshComplete()
        // With pull refresh disabled, the same 400px gesture calls nothing.
        rv.setPullRefreshEnabled(false)
        pull(rv)
        assertEquals(2, calls.refresh)
    }

    @Test
    fun reachingTheEndLoadsMoreOnlyWhileEnabledAndNotLoading() {
        val rv = list(Items(20))
        // The list sits at the top with twenty rows overflowing it, so going idle here is not the
        // end.
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
        assertEquals("not at the end yet", 0, calls.more)

        // Loading more is ignored while disabled; once it is enabled again, the very same gesture
        // counts.
        rv.isLoadingMoreEnabled = false
        scrollToEndAndStop(rv)
        assertEquals(0, calls.more)

        rv.isLoadingMoreEnabled = true
        scrollToEndAndStop(rv)
        assertEquals(1, calls.more)
        // A second arrival at the end before stopLoadMore is ignored, and stopLoadMore lets the
        // next one through.
        scrollToEndAndStop(rv)
        assertEquals("still loading", 1, calls.more)

        rv.stopLoadMore()
        scrollToEndAndStop(rv)
        assertEquals(2, calls.more)
    }

    /**
     * Adapter whose rows are TextViews showing names, so shown() can read them in position order.
     */
    private class Names(val names: MutableList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = names[position]
        }
        override fun getItemCount() = names.size
    }

    /** The texts of the list's laid-out rows, headers included, in position order. */
    private fun shown(rv: XRecyclerView) = (0 until rv.adapter!!.itemCount)
        .mapNotNull { (rv.findViewHolderForAdapterPosition(it)?.itemView as? TextView)?.text?.toString() }

    @Test
    fun headersKeepTheirPlaceAndRowsFollowTheirAdapter() {
        val rows = Names(mutableListOf("a", "b", "c"))
        val rv = list(Items(0))
        // The two headers go straight into mHeaderViews before the real adapter is set, and must
        // come before that adapter's rows.
        rv.mHeaderViews.add(TextView(context).apply { text = "h1" })
        rv.mHeaderViews.add(TextView(context).apply { text = "h2" })
        rv.adapter = rows
        layout(rv)
        assertEquals(listOf("h1", "h2", "a", "b", "c"), shown(rv))

        // An insert at 0 and a change at 2 are numbered in the adapter's own positions. The
        // expected list shows both land after the headers: the new row goes first, and row 2 is
        // "b", not a header.
        rows.names.add(0, "new")
        rows.notifyItemInserted(0)
        rows.names[2] = "b2"
        rows.notifyItemChanged(2)
        layout(rv)
        assertEquals(listOf("h1", "h2", "new", "a", "b2", "c"), shown(rv))

        // Twenty more rows overflow the list. After scrolling to the end and back to position 2,
        // the first laid-out rows must again be the second header and then the first name, so
        // headers return to their places after being scrolled away.
        rows.names.addAll(List(20) { "x$it" })
        rows.notifyDataSetChanged()
        scrollToEndAndStop(rv)
        rv.scrollToPosition(2)
        layout(rv)
        assertEquals(listOf("h2", "new"), shown(rv).take(2))
    }

    @Test
    fun emptyAdapterShowsTheEmptyView() {
        val items = Items(0)
        val rv = list(items)
        // With zero items the empty view is attached to the list; once the adapter reports three
        // rows and layout runs, it is detached again.
        val empty = rv.emptyView
        assertNotNull(empty.parent)

        items.count = 3
        items.notifyDataSetChanged()
        layout(rv)
        assertNull(empty.parent)
    }
}
