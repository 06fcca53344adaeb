/*
 * Shows a horizontal strip of tabs above a paged list of tutors, using a presenter to fetch both.
 * initView asks the presenter for the tabs; getTotalHListSuc fills the strip and marks the first
 * tab. A tab tap, a pull to refresh or a load-more request calls getTotalQianyueList with the
 * current dictValue and pageNum, and getTotalQianyueListSuc appends each page to mTotalBeans. Both
 * list adapters are given that same list, and only one of the two lists is visible, chosen by
 * dictValue.
 */
package com.lanlatra.lianks.ui.fragment.total

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jiguang.analytics.android.api.CountEvent
import cn.jiguang.analytics.android.api.JAnalyticsInterface

import com.lanlatra.common.reshrecyclerview.XRecyclerView
import com.lanlatra.common.widget.EmptyView
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.adapter.SearchHistoryAdapter
import com.lanlatra.lianks.adapter.TotalqianyueAdapter
import com.lanlatra.lianks.adapter.TrainHorientalAdapter
import com.lanlatra.lianks.base.BaseFragment
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.LaunchBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.TrainHBean
import com.lanlatra.lianks.bean.TutorBean
import com.lanlatra.lianks.ui.MyWebActivity
import com.lanlatra.lianks.ui.TotalSearchActivity
import com.lanlatra.lianks.ui.model.TotalModel
import com.lanlatra.lianks.ui.present.TotalPresent
import com.lanlatra.lianks.ui.view.TotalView

import java.util.ArrayList

/**
 * Acts as the view for its presenter, and as the listener for paging and for clicks from all three
 * adapters.
 */
class TotalFragment : BaseFragment<TotalModel, TotalView, TotalPresent>(), TotalView,
    XRecyclerView.LoadingListener, TrainHorientalAdapter.OnClickLinter,
    TotalqianyueAdapter.OnClickLinter, SearchHistoryAdapter.OnClickLinter {

    override fun createPresenter(): TotalPresent {
        return TotalPresent()
    }

    override fun createModel(): TotalModel {
        return TotalModel()
    }

    override fun createView(): TotalView {
        return this
    }

    var hAdapter: TrainHorientalAdapter? = null
    /**
     * Handles a tap on a tutor row from either list by opening that tutor's detailUrl in
     * MyWebActivity.
     */
    override fun onTopItem(position: Int, lv_praise: View, data: TutorBean) {
        MyWebActivity().startAction(
            requireActivity(), data.detailUrl
        )
    }

    /**
     * Handles a tab tap: the tapped tab becomes the only checked one, and its dictValue becomes
     * the key for every later list request. Paging restarts at page 1, with a page size of 10 and
     * an empty last argument.
     */
    override fun onTopItem(position: Int, lv_praise: View, data: TrainHBean) {
        for ((index, value) in mTrainBeans!!.withIndex()) {
            mTrainBeans!![index].checked = false
        }
        data.checked = true
        dictValue = data.dictValue!!

        val event = CountEvent()
        event.eventId = "app_teacher_tab_" + dictValue
        JAnalyticsInterface.onEvent(context, event)

        pageNum = 1
        mTotalBeans!!.clear()
        // 两个列表的适配器持有同一个 mTotalBeans，清空后随即刷新
        totalAdapter!!.notifyDataSetChanged()
        historyAdapter!!.notifyDataSetChanged()
        presenter!!.getTotalQianyueList(
            requireActivity(),
            dictValue, 10, pageNum, ""
        )
        pageNum = 1
        // Redraws the strip so the new checked state shows.
        hAdapter!!.notifyDataSetChanged()
    }

    var totalAdapter: TotalqianyueAdapter? = null
    private var historyAdapter: SearchHistoryAdapter? = null
    /**
     * Holds the tabs; the same list object is handed to hAdapter in getTotalHListSuc.
     */
    var mTrainBeans: ArrayList<TrainHBean>? = ArrayList<TrainHBean>()
    /**
     * Holds the tutor rows loaded so far; both totalAdapter and historyAdapter are given this one
     * list, so clearing or appending here changes both.
     */
    var mTotalBeans: ArrayList<TutorBean>? = ArrayList<TutorBean>()
    /**
     * Sets up the strip before the lists so the tab request starts first. setAdapter then wires
     * the two vertical lists.
     */
    override fun initView() {
        hAdapter = TrainHorientalAdapter()
        val layoutManager = LinearLayoutManager(activity);
        //设置为横向排列
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.horizontalRecyclerView).layoutManager =
            layoutManager
        requireView().findViewById<RecyclerView>(R.id.horizontalRecyclerView).adapter = hAdapter
        hAdapter!!.setOnClickLinter(this)
        presenter!!.getTotalHorList(requireActivity())

        setAdapter()
    }

    /**
     * Wires the two lists the same way, to this fragment's adapters and listeners. Only total_xr
     * is set to auto refresh. The search bar opens TotalSearchActivity.
     */
    private fun setAdapter() {
        totalAdapter = TotalqianyueAdapter()
        historyAdapter = SearchHistoryAdapter()
        requireView().findViewById<XRecyclerView>(R.id.total_xr).layoutManager =
            (LinearLayoutManager(activity))
        requireView().findViewById<XRecyclerView>(R.id.total_xr).setErrorView(EmptyView(activity))
        requireView().findViewById<XRecyclerView>(R.id.total_xr).adapter = totalAdapter
        totalAdapter!!.setOnClickLinter(this)
        requireView().findViewById<XRecyclerView>(R.id.total_xr).setLoadingListener(this)
        requireView().findViewById<XRecyclerView>(R.id.total_xr).setLoadingMoreEnabled(true)
        requireView().findViewById<XRecyclerView>(R.id.total_xr).setAutoRefresh()
        requireView().findViewById<XRecyclerView>(R.id.total_xr1).layoutManager =
            (LinearLayoutManager(activity))
        requireView().findViewById<XRecyclerView>(R.id.total_xr1).setErrorView(EmptyView(activity))
        requireView().findViewById<XRecyclerView>(R.id.total_xr1).adapter = historyAdapter
        historyAdapter!!.setOnClickLinter(this)
        requireView().findViewById<XRecyclerView>(R.id.total_xr1).setLoadingListener(this)
        requireView().findViewById<XRecyclerView>(R.id.total_xr1).setLoadingMoreEnabled(true)
        requireView().findViewById<LinearLayout>(R.id.our_search_ll).setOnClickListener {
            Utils().toActivity(requireActivity(), TotalSearchActivity::class.java)
        }
    }

    /**
     * Tab key sent with each list request; the value "1" also picks total_xr over total_xr1 when a
     * page arrives.
     */
    private var dictValue: String = "1"
    /**
     * Page counter, starting at 1. Each page holds up to 10 rows.
     */
    private var pageNum: Int = 1
    /**
     * Restarts from page 1 and drops the rows already held, so the reply is not appended to stale
     * data.
     */
    override fun onRefresh() {
        pageNum = 1
        mTotalBeans!!.clear()
        presenter!!.getTotalQianyueList(
            requireActivity(),
            dictValue, 10, pageNum, ""
        )
    }

    /**
     * Moves to the next page before asking for it. If the request fails, getTotalQianyueListSuc
     * winds pageNum back.
     */
    override fun onLoadMore() {
        pageNum += 1
        presenter!!.getTotalQianyueList(
            requireActivity(),
            dictValue, 10, pageNum, ""
        )
    }

    override fun getTotalHListSuc(t: BaseDTO<ArrayList<TrainHBean>>) {
        // a failed request has no tabs and leaves the strip as it is
        if (t.data == null) return
        mTrainBeans!!.clear()
        mTrainBeans!!.addAll(t.data!!)
        // The first tab is selected by default
        if (mTrainBeans!!.isNotEmpty()) {
            mTrainBeans!![0].checked = true
            val event = CountEvent()
            event.eventId = "app_teacher_tab_" + mTrainBeans!![0].dictValue
            JAnalyticsInterface.onEvent(context, event)
        }

        hAdapter!!.setListData(mTrainBeans)
    }

    /**
     * Ends the loading state on both lists and shows the one that matches dictValue. A reply with
     * data is appended to the shared list. A reply without data recomputes pageNum from the row
     * count: 23 rows held gives (23 + 9) / 10 = 3.
     */
    override fun getTotalQianyueListSuc(t: BaseDTO<Page<TutorBean>>) {
        Utils().stopLoading(requireView().findViewById(R.id.total_xr))
        Utils().stopLoading(requireView().findViewById(R.id.total_xr1))
        if (dictValue.equals("1")) {
            requireView().findViewById<XRecyclerView>(R.id.total_xr1).visibility = View.GONE
            requireView().findViewById<XRecyclerView>(R.id.total_xr).visibility = View.VISIBLE
        } else {
            requireView().findViewById<XRecyclerView>(R.id.total_xr1).visibility = View.VISIBLE
            requireView().findViewById<XRecyclerView>(R.id.total_xr).visibility = View.GONE
        }
        if (t.data != null) {
            requireView().findViewById<XRecyclerView>(R.id.total_xr).setLoadingMoreEnabled(false)
            requireView().findViewById<XRecyclerView>(R.id.total_xr1).setLoadingMoreEnabled(false)
            // Load-more stays on only while pages remain. For example, pageNum 2 with 3 pages
            // enables it, but pageNum 3 with 3 pages leaves it off.
            if (pageNum < t.data!!.pages) {
                requireView().findViewById<XRecyclerView>(R.id.total_xr).setLoadingMoreEnabled(true)
                requireView().findViewById<XRecyclerView>(R.id.total_xr1).setLoadingMoreEnabled(true)
            }
            mTotalBeans!!.addAll(t.data!!.dataList!!)
            totalAdapter!!.setListData(mTotalBeans!!)
            historyAdapter!!.setListData(mTotalBeans!!)
        } else {
            // a failed request: back to the last page shown, so the failed page is asked again
            pageNum = (mTotalBeans!!.size + 9) / 10
        }
    }

    /**
     * The launch data is not used here; the body is empty.
     */
    override fun getAdLaunchSuc(t: BaseDTO<LaunchBean>) {

    }


    /**
     * Layout inflated by BaseFragment. It holds the strip, both lists and the search bar looked up
     * above.
     */
    override fun getLayoutResId(): Int {
        return R.layout.fragment_totallist;
    }
}
