/*
 * Shows course search results as a paged list, plus a second list fetched once the first runs out
 * of pages. initView sets up both single-column lists, reads the search text from the arguments
 * and asks the presenter for page 1 of 10 rows. Refresh and load-more resend that request with
 * pageNum reset or advanced. The presenter answers through the SearchResultView callbacks, and
 * only the course ones do work: success merges the page into mLiveNowAllBeans, failure rolls
 * pageNum back. A ModifySearchEvent replaces the search text and starts again at page 1.
 */
package com.lanlatra.lianks.ui.fragment.search

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanlatra.lianks.R
import com.lanlatra.lianks.adapter.LiveallAdapter
import com.lanlatra.lianks.base.BaseFragment
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.SearchBean
import com.lanlatra.lianks.bean.TutorBean
import com.lanlatra.lianks.event.ModifySearchEvent
import com.lanlatra.lianks.ui.MyWebActivity
import com.lanlatra.lianks.ui.model.SearchResultModel
import com.lanlatra.lianks.ui.present.SearchResultPresent
import com.lanlatra.lianks.ui.view.SearchResultView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchXiLieKeFragment : BaseFragment<SearchResultModel, SearchResultView, SearchResultPresent>(), SearchResultView,
    View.OnClickListener, LiveallAdapter.OnClickLinter {

    /**
     * Shows the paged search results, always fed the whole mLiveNowAllBeans list.
     */
    var liveXiLieKeAdapter: LiveallAdapter? = null
    /**
     * Shows the second list, which arrives whole in getXLKOurLookSuc and is never paged.
     */
    var liveXiLieKeOurLookAdapter: LiveallAdapter? = null
    /**
     * Search text sent with every page request, taken from the "data" argument and replaced by
     * ModifySearchEvent.
     */
    var data = ""
    /**
     * Page of the latest request, counted from 1; page 1 means the next success replaces the rows
     * instead of appending.
     */
    var pageNum = 1

    override fun createModel(): SearchResultModel {
        return SearchResultModel()
    }

    override fun createView(): SearchResultView {
        // The fragment is its own view, so the presenter's callbacks land in the methods below.
        return this
    }

    override fun createPresenter(): SearchResultPresent {
        return SearchResultPresent()
    }

    override fun onClick(view: View?) {
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_search_xlk
    }

    override fun initView() {
        liveXiLieKeAdapter = LiveallAdapter()
        liveXiLieKeOurLookAdapter = LiveallAdapter()
        requireView().findViewById<RecyclerView>(R.id.xlk_rv).run {
            setHasFixedSize(true)
            // A span count of 1 lays the items out in a single column.
            layoutManager = GridLayoutManager(activity, 1)
            isNestedScrollingEnabled = false
            adapter = liveXiLieKeAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.our_look_rv).run {
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(activity, 1)
            isNestedScrollingEnabled = false
            adapter = liveXiLieKeOurLookAdapter
        }
        // The fragment must be created with a non-null "data" string argument, or the double-bang
        // throws here.
        data = arguments!!.getString("data")!!
        presenter!!.getXLKList(activity!!, pageNum, 10, data, 1)
        requireView().findViewById<SmartRefreshLayout>(R.id.main_swiperefreshlayout1)
            .setOnRefreshListener(object :
                OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    // The rows shown stay until page 1 arrives and replaces them.
                    pageNum = 1
                    presenter!!.getXLKList(activity!!, pageNum, 10, data, 1)
                }
            })
        requireView().findViewById<SmartRefreshLayout>(R.id.main_swiperefreshlayout1)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    // pageNum moves before the answer comes; if the request fails, getXLKListErr
                    // works it out again from the rows held.
                    pageNum++
                    presenter!!.getXLKList(activity!!, pageNum, 10, data, 1)
                }
            })
        // Taps in either list go to onTopItem.
        liveXiLieKeAdapter!!.setOnClickLinter(this)
        liveXiLieKeOurLookAdapter!!.setOnClickLinter(this)
    }


    override fun getListSuc(t: BaseDTO<SearchBean>) {


    }

    override fun getListErr(t: BaseDTO<SearchBean>) {
    }

    override fun getXLKListSuc(t: BaseDTO<Page<CourBean>>) {
        // Both data and its dataList must be non-null, or this throws.
        val dataList = t.data!!.dataList
        // Results are appended, and page 1 replaces the list.
        if (pageNum == 1) mLiveNowAllBeans!!.clear()
        mLiveNowAllBeans!!.addAll(dataList!!)
        // The empty-state layout shows when no rows are held at all, such as a page 1 with no
        // results.
        if (mLiveNowAllBeans.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.no_data_ll1).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.no_data_ll1).visibility = View.GONE
        }
        // Reaching the last page ends paging: load-more is turned off and the second list is
        // fetched, so this can run again after a refresh.
        if (pageNum >= t.data!!.pages) {
            presenter!!.getXLKOurLookList(activity!!, 1)
            requireView().findViewById<SmartRefreshLayout>(R.id.main_swiperefreshlayout1)
                .setEnableLoadMore(false)
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.main_swiperefreshlayout1)
                .setEnableLoadMore(true)
        }
        liveXiLieKeAdapter!!.setListData(mLiveNowAllBeans)
        // Both are finished because this callback cannot tell whether a refresh or a load-more
        // asked for the page.
        requireView().findViewById<SmartRefreshLayout>(R.id.main_swiperefreshlayout1).finishRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.main_swiperefreshlayout1).finishLoadMore(true)
    }

    override fun getXLKListErr(t: BaseDTO<Page<CourBean>>) {
        // The rows shown stay, and pageNum goes back to their last page to ask the failed one again.
        pageNum = (mLiveNowAllBeans!!.size + 9) / 10
        requireView().findViewById<SmartRefreshLayout>(R.id.main_swiperefreshlayout1).finishRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.main_swiperefreshlayout1).finishLoadMore(false)
    }

    override fun getXLKOurLookSuc(t: BaseDTO<ArrayList<CourBean>>) {
        // Replaces the second list with the returned one, which must be non-null.
        liveXiLieKeOurLookAdapter!!.setListData(t.data!!)
    }

    override fun getXLKOurLookErr(t: BaseDTO<ArrayList<CourBean>>) {
    }

    override fun getDSListSuc(t: BaseDTO<Page<TutorBean>>) {

    }

    override fun getDSListErr(t: BaseDTO<Page<TutorBean>>) {
    }

    override fun getDSOurLookSuc(t: BaseDTO<ArrayList<TutorBean>>) {

    }

    override fun getDSOurLookErr(t: BaseDTO<ArrayList<TutorBean>>) {
    }

    //用于接收修改后的搜索内容并重新加载列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ModifySearchEvent) {
        // Resetting pageNum to 1 makes the coming success replace the rows rather than add to
        // them.
        data = event.modify
        pageNum = 1
        mLiveNowAllBeans!!.clear()
        presenter!!.getXLKList(activity!!, pageNum, 10, data, 1)
    }

    /**
     * All course rows loaded so far across pages, emptied on page 1 and on a new search.
     */
    var mLiveNowAllBeans: ArrayList<CourBean>? = ArrayList()
    override fun onTopItem(position: Int, lv_praise: View, data: CourBean) {
        // Opens the item's detailUrl; productId must be non-null.
        MyWebActivity().startAction(activity!!, data.detailUrl, data.productId!!)
    }


}
