/*
 * Shows a paged list of tutors matching a search text, then a second list once the last page is
 * in. initView binds two adapters to two RecyclerViews, reads the text from the "data" argument
 * and asks the presenter for page 1 of size 10. Refresh, load-more and ModifySearchEvent each
 * change pageNum or data and request again. The presenter answers through the getDS callbacks,
 * which merge rows into mLiveNowAllBeans, toggle the empty view and load-more, and end the refresh
 * spinner. Tapping an item opens its detailUrl.
 */
package com.lanlatra.lianks.ui.fragment.search

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlatra.lianks.R
import com.lanlatra.lianks.adapter.SearchHistoryAdapter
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

/**
 * The fragment is its own SearchResultView, since createView returns this, so presenter results
 * come back to these overrides; it also receives item taps from both adapters.
 */
class SearchDSFragment : BaseFragment<SearchResultModel, SearchResultView, SearchResultPresent>(),SearchResultView,View.OnClickListener,
    SearchHistoryAdapter.OnClickLinter{
    var liveXiLieKeAdapter: SearchHistoryAdapter? = null
    var liveXiLieKeOurLookAdapter: SearchHistoryAdapter? = null
    var data = ""
    var pageNum = 1
    /**
     * Holds every row loaded so far across pages; each successful page is appended to it.
     */
    var mLiveNowAllBeans: ArrayList<TutorBean>? = ArrayList<TutorBean>()
    override fun initView() {
        liveXiLieKeAdapter = SearchHistoryAdapter()
        liveXiLieKeOurLookAdapter = SearchHistoryAdapter()
        val xlk_rv = requireView().findViewById<RecyclerView>(R.id.xlk_rv)
        xlk_rv.setHasFixedSize(true)
        xlk_rv.layoutManager = GridLayoutManager(activity, 1)
        xlk_rv.setNestedScrollingEnabled(false)
        xlk_rv.adapter = liveXiLieKeAdapter
        val our_look_rv = requireView().findViewById<RecyclerView>(R.id.our_look_rv)
        our_look_rv.setHasFixedSize(true)
        our_look_rv.layoutManager = GridLayoutManager(activity, 1)
        our_look_rv.setNestedScrollingEnabled(false)
        our_look_rv.adapter = liveXiLieKeOurLookAdapter

        // The "data" argument must be present, or the two !! throw here.
        data = arguments!!.getString("data")!!
        getPresenter()!!.getDSList(activity!!, pageNum, 10,data,3)
        requireView().findViewById<SmartRefreshLayout>(R.id.main_swiperefreshlayout1)!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // The rows shown stay until page 1 arrives, which replaces them.
                pageNum = 1
                getPresenter()!!.getDSList(activity!!, pageNum, 10, data,3)
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.main_swiperefreshlayout1)!!.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // pageNum is raised before the request, so a failed load leaves it one page ahead
                // until getDSListErr resets it.
                pageNum++
                getPresenter()!!.getDSList(activity!!, pageNum, 10, data,3)
            }
        })

        liveXiLieKeAdapter!!.setOnClickLinter(this)
        liveXiLieKeOurLookAdapter!!.setOnClickLinter(this)
    }

    override fun onClick(v: View?) {

    }

    override fun createModel(): SearchResultModel {
        return SearchResultModel()
    }

    override fun createView(): SearchResultView {
        return this
    }

    override fun createPresenter(): SearchResultPresent {
        return SearchResultPresent()
    }

    override fun getDSListSuc(t: BaseDTO<Page<TutorBean>>) {
        // Clearing waits for a page-1 success, so a failed refresh keeps the old rows.
        if (pageNum == 1) mLiveNowAllBeans!!.clear()
        mLiveNowAllBeans!!.addAll(t.data!!.dataList!!)
        if (mLiveNowAllBeans.isNullOrEmpty()){
            requireView().findViewById<LinearLayout>(R.id.no_data_ll1).visibility = View.VISIBLE
        }else{
            requireView().findViewById<LinearLayout>(R.id.no_data_ll1).visibility = View.GONE
        }
        // On the last page load-more is turned off and the second list is fetched once; otherwise
        // more pages may still be loaded.
        if (pageNum >= t.data!!.pages){
            // With pages = 3, the callback for page 3 gives 3 >= 3 and fetches the second list. A
            // result with pages = 0 also counts as last, since 1 >= 0.
            getPresenter()!!.getDSOurLookList(activity!!,3)
            requireView().findViewById<SmartRefreshLayout>(R.id.main_swiperefreshlayout1)!!.setEnableLoadMore(false)
        }else{
            requireView().findViewById<SmartRefreshLayout>(R.id.main_swiperefreshlayout1)!!.setEnableLoadMore(true)
        }
        // The adapter is handed the whole list each time, not just the new page.
        liveXiLieKeAdapter!!.setListData(mLiveNowAllBeans)
        // One callback serves both gestures, so both finish calls are made and whichever is not
        // running is unaffected.
        requireView().findViewById<SmartRefreshLayout>(R.id.main_swiperefreshlayout1)!!.finishRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.main_swiperefreshlayout1)!!.finishLoadMore(true)
    }

    override fun getDSListErr(t: BaseDTO<Page<TutorBean>>) {
        // The rows shown stay, and pageNum goes back to their last page to ask the failed one again.
        pageNum = (mLiveNowAllBeans!!.size + 9) / 10
        requireView().findViewById<SmartRefreshLayout>(R.id.main_swiperefreshlayout1)!!.finishRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.main_swiperefreshlayout1)!!.finishLoadMore(false)
    }

    override fun getDSOurLookSuc(t: BaseDTO<java.util.ArrayList<TutorBean>>) {
        // The second list is replaced wholesale by each answer.
        liveXiLieKeOurLookAdapter!!.setListData(t.data!!)
    }

    override fun getDSOurLookErr(t: BaseDTO<java.util.ArrayList<TutorBean>>) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ModifySearchEvent) {
        data = event.modify
        pageNum = 1
        mLiveNowAllBeans!!.clear()
        getPresenter()!!.getDSList(activity!!, pageNum, 10, data,3)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_search_ds
    }

    /**
     * The remaining SearchResultView callbacks stay empty because this fragment requests only the
     * getDS lists.
     */
    override fun getListErr(t: BaseDTO<SearchBean>) {
    }

    override fun getListSuc(t: BaseDTO<SearchBean>) {
    }

    override fun getXLKListErr(t: BaseDTO<Page<CourBean>>) {
    }

    override fun getXLKListSuc(t: BaseDTO<Page<CourBean>>) {
    }

    override fun getXLKOurLookErr(t: BaseDTO<java.util.ArrayList<CourBean>>) {
    }

    override fun getXLKOurLookSuc(t: BaseDTO<java.util.ArrayList<CourBean>>) {
    }

    override fun onTopItem(position: Int, lv_praise: View, data: TutorBean) {
        // Here data is the tapped TutorBean parameter, which shadows the search-text field.
        MyWebActivity().startAction(activity!!,data.detailUrl)
    }
}
