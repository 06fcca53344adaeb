/*
 * Wraps a RecyclerView adapter so that header views come first, then the wrapped items (or a
 * single empty view when there are none), then footer views. The position checks isHeader,
 * isEmptyView and isFooter split each wrapper position into these regions. getItemViewType maps
 * those regions to reserved negative types, and onCreateViewHolder turns the types back into the
 * stored views. Item positions are shifted by the header count before they reach the wrapped
 * adapter. Data observers are registered on the wrapped adapter through an observer that adds the
 * header count to every position.
 */
package com.lanlatra.common.reshrecyclerview

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import java.util.ArrayList

/**
 * Positions run headers, then wrapped items or the empty view, then footers; for example, 2
 * headers, 3 items and 1 footer give 6 positions: 0 to 1 are headers, 2 to 4 are items 0 to 2, and
 * 5 is the footer.
 */
class WrapAdapter(private val mHeaderViews: ArrayList<View>?, private val mFootViews: ArrayList<BaseMoreFooter>?, private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?,
                  private val emptyView: View?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    fun getHeadersCount(): Int {
        return mHeaderViews?.size ?: 0
    }

    fun getFootersCount(): Int {
        return mFootViews?.size ?: 0
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            val gridManager = layoutManager
            // Replaces any span lookup already set, so header, footer and empty-view rows fill the
            // whole grid row while every item takes one span.
            gridManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (isHeader(position) || isFooter(position) || isEmptyView(position)) {
                        gridManager.spanCount
                    } else {
                        1
                    }
                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val itemView = holder.itemView
        val lp = itemView.layoutParams
        // Staggered layouts have no span lookup, so the full-span flag is set on each header,
        // footer or empty view as it attaches.
        if (lp is StaggeredGridLayoutManager.LayoutParams && (isHeader(holder.layoutPosition)
                    || isFooter(holder.layoutPosition) || isEmptyView(holder.layoutPosition))) {
            lp.isFullSpan = true
        }
    }

    fun isEmptyView(position: Int): Boolean {
        if (shouldDisplayEmptyView()) {
            // The empty view sits right after the headers; for example, 2 headers and no items put
            // it at position 2, with a single footer at 3.
            if (position == mHeaderViews!!.size) {
                return true
            }
        }
        return false
    }

    private fun shouldDisplayEmptyView(): Boolean {
        return adapter!!.itemCount == 0 && emptyView != null
    }

    // 是否是HeaderView
    fun isHeader(position: Int): Boolean {
        return position >= 0 && position < mHeaderViews!!.size
    }

    // 是否是FooterView
    fun isFooter(position: Int): Boolean {
        // Footers occupy the last positions; with itemCount 6 and 1 footer, only position 5
        // matches.
        return (position < itemCount) && (position >= itemCount - mFootViews!!.size)
    }

    //是否是刷新的HeaderView
    fun isRefreshHeader(position: Int): Boolean {
        // Position 0 counts as the refresh header whenever any header exists, so the first header
        // never gets a per-index header type.
        return getHeadersCount() > 0 && position == 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_REFRESH_HEADER) {
            // The refresh header is always the first header view.
            val headerView = mHeaderViews!![0]
            return SimpleViewHolder(headerView)
        } else if (viewType <= TYPE_HEADER) {
            // A header's type gives its index in the header list.
            val headerView = mHeaderViews!![TYPE_HEADER - viewType]
            return SimpleViewHolder(headerView)
        } else if (viewType == TYPE_EMPTY_VIEW) {
            return SimpleViewHolder(emptyView!!)
        } else if (viewType == TYPE_FOOTER) {
            // Every footer position gets TYPE_FOOTER, so each footer holder is built from the
            // first footer view.
            val footerView = mFootViews!![0] as View
            return SimpleViewHolder(footerView)
        }
        return adapter!!.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Headers and the empty view are fixed views with nothing to bind.
        if (isHeader(position)) {
            return
        }
        if (isEmptyView(position)) {
            return
        }
        val adjPosition = position - getHeadersCount()
        // Only positions inside the wrapped list are forwarded; footer positions fall at or past
        // adapter.itemCount and are left unbound.
        if (adapter != null && adjPosition < adapter.itemCount) {
            adapter.onBindViewHolder(holder, adjPosition)
        }
    }

    override fun getItemCount(): Int {
        val count: Int
        if (adapter != null) {
            count = getHeadersCount() + getFootersCount() + adapter.itemCount
        } else {
            count = getHeadersCount() + getFootersCount()
        }
        // The empty view adds one position only while the wrapped adapter has no items and an
        // empty view was given.
        return if (shouldDisplayEmptyView()) {
            count + 1
        } else {
            count
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (isRefreshHeader(position)) {
            return TYPE_REFRESH_HEADER
        } else if (isHeader(position)) {
            // One type per header, so a recycled header holder comes back only at its own position.
            return TYPE_HEADER - position
        } else if (isEmptyView(position)) {
            return TYPE_EMPTY_VIEW
        } else if (isFooter(position)) {
            return TYPE_FOOTER
        }
        // For example, with 2 headers, position 2 asks the wrapped adapter for the type of its
        // item 0.
        val adjPosition = position - getHeadersCount()
        if (adapter != null && adjPosition < adapter.itemCount) {
            return adapter.getItemViewType(adjPosition)
        }
        return TYPE_NORMAL
    }

    override fun getItemId(position: Int): Long {
        // Header, footer and empty-view positions get -1, the value RecyclerView uses for no id.
        if (adapter != null && position >= getHeadersCount()) {
            val adjPosition = position - getHeadersCount()
            if (adjPosition < adapter.itemCount) {
                return adapter.getItemId(adjPosition)
            }
        }
        return -1
    }

    // The observer each observer of this adapter has on the wrapped adapter.
    private val offsetObservers = HashMap<RecyclerView.AdapterDataObserver, RecyclerView.AdapterDataObserver>()

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        // Detaches the matching offset observer from the wrapped adapter, if one was registered
        // for this observer.
        offsetObservers.remove(observer)?.let { adapter?.unregisterAdapterDataObserver(it) }
    }

    /**
     * Observers attach to the wrapped adapter, so its notify calls reach the RecyclerView
     * directly, their positions moved past the headers.
     */
    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        adapter?.registerAdapterDataObserver(offsetObservers.getOrPut(observer) { HeaderOffsetObserver(observer) })
    }

    private inner class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Forwards each change with the current header count added, so a change to item 0 reported by
     * the wrapped adapter refreshes wrapper position getHeadersCount(); onChanged is passed
     * through unshifted since it covers the whole list.
     */
    private inner class HeaderOffsetObserver(private val observer: RecyclerView.AdapterDataObserver) : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = observer.onChanged()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = observer.onItemRangeChanged(positionStart + getHeadersCount(), itemCount)
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) = observer.onItemRangeChanged(positionStart + getHeadersCount(), itemCount, payload)
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = observer.onItemRangeInserted(positionStart + getHeadersCount(), itemCount)
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = observer.onItemRangeRemoved(positionStart + getHeadersCount(), itemCount)
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = observer.onItemRangeMoved(fromPosition + getHeadersCount(), toPosition + getHeadersCount(), itemCount)
    }

    companion object {
        /**
         * Wrapped adapters must not use -5 to -2, nor -1000 and below, as view types.
         */
        private var TYPE_REFRESH_HEADER = -5 //刷新的Header类型
        private var TYPE_HEADER = -1000 //普通的HeaderView类型，减去它的下标
        private var TYPE_FOOTER = -3 //FooterView
        private var TYPE_EMPTY_VIEW = -2 //EmptyView
        private val TYPE_NORMAL = 0 //普通的View
    }
}
