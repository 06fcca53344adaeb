/*
 * Shows a training screen with a horizontal row of category tabs, a banner area and a vertical
 * course list that pages in ten at a time, all filled by a presenter that calls back into the
 * three success methods here. initView wires the adapters and pull handlers, then asks only for
 * the tabs; the tab response picks a tab and requests that tab's banner and first course page. The
 * current category key (dictValue), pageNum and the three backing lists are shared by the refresh,
 * load-more and tab-tap paths. Each of those paths resets or advances pageNum before it requests a
 * page, and results are always appended to mTrainAllBeans.
 */
package com.lanlatra.lianks.ui.fragment.train

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jiguang.analytics.android.api.CountEvent
import cn.jiguang.analytics.android.api.JAnalyticsInterface

import com.lanlatra.common.glide.GlideUtils
import com.lanlatra.common.reshrecyclerview.MRecyclerView
import com.lanlatra.common.reshrecyclerview.XRecyclerView
import com.lanlatra.lianks.R
import com.lanlatra.lianks.adapter.TrainAllListAdapter
import com.lanlatra.lianks.adapter.TrainHorientalAdapter
import com.lanlatra.lianks.adapter.viewholder.TrainHorientalLunBoAdapter
import com.lanlatra.lianks.base.BaseFragment
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.TrainHBean
import com.lanlatra.lianks.ui.MyWebActivity
import com.lanlatra.lianks.ui.model.TrainHorModel
import com.lanlatra.lianks.ui.present.TrainCourPresent
import com.lanlatra.lianks.ui.view.TrainCourView
import com.lanlatra.lianks.wight.LoadingScrollView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Serves as its own view for the presenter and as the click listener for all three adapters.
 */
class TrainFragment : BaseFragment<TrainHorModel, TrainCourView, TrainCourPresent>(), TrainCourView, XRecyclerView.LoadingListener, MRecyclerView.LoadingListener, TrainHorientalAdapter.OnClickLinter,TrainHorientalLunBoAdapter.OnClickLinter,TrainAllListAdapter.OnClickLinter {
    override fun createModel(): TrainHorModel {
        return TrainHorModel()
    }

    override fun createView(): TrainCourView {
        return this
    }

    override fun createPresenter(): TrainCourPresent {
        return TrainCourPresent()
    }

    /**
     * Created in initView; the !! uses everywhere else rely on initView having run first.
     */
    var hAdapter: TrainHorientalAdapter? = null
    var hAlldapter: TrainAllListAdapter? = null
    var hlAdapter: TrainHorientalLunBoAdapter? = null

    /**
     * One-based page number sent with a page size of 10; set to 1 on refresh or tab change and
     * raised by one on load-more.
     */
    private var pageNum: Int = 1
    /**
     * Category key sent with every banner and course request; it holds "1" until the tab list
     * arrives and a tab is chosen.
     */
    var dictValue: String? ="1"

    var mTrainBeans: ArrayList<TrainHBean>? = ArrayList()
    /**
     * Banner items; the single-image click reads index 0 of this list.
     */
    var mTrainLunboBeans: ArrayList<CourBean>? = ArrayList()
    var mTrainAllBeans: ArrayList<CourBean>? =ArrayList()

    /**
     * True until the first tab list is handled, so only that first response forces tab 0 and logs
     * an analytics event.
     */
    private var orfirst= true
    private var tabPosition:Int=0
    override fun initView() {

        hAdapter = TrainHorientalAdapter()
        hlAdapter = TrainHorientalLunBoAdapter()
        hAlldapter = TrainAllListAdapter()


        val linearLayoutManager = LinearLayoutManager(activity as Context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL

        // Each RecyclerView needs its own LayoutManager instance, so the two horizontal lists
        // cannot share one.
        val luboLayoutManager = LinearLayoutManager(activity as Context)
        luboLayoutManager.orientation = LinearLayoutManager.HORIZONTAL

        requireView().findViewById<RecyclerView>(R.id.horizontalRecyclerView).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.horizontalLuboRecyclerView).layoutManager = luboLayoutManager
        requireView().findViewById<RecyclerView>(R.id.horizontalRecyclerView).adapter = hAdapter
        requireView().findViewById<RecyclerView>(R.id.horizontalLuboRecyclerView).adapter = hlAdapter

        requireView().findViewById<RecyclerView>(R.id.horizontalallRecyclerView).layoutManager = LinearLayoutManager(activity as Context)
        requireView().findViewById<RecyclerView>(R.id.horizontalallRecyclerView).adapter = hAlldapter

        hAdapter!!.setOnClickLinter(this)
        hlAdapter!!.setOnClickLinter(this)
        hAlldapter!!.setOnClickLinter(this)

        requireView().findViewById<ImageView>(R.id.horizontalLuboimg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The image is shown only when the banner returned exactly one item, which is the
                // case where index 0 was stored.
                MyWebActivity().startAction(activity as Context, mTrainLunboBeans!!.get(0).detailUrl)
            }
        })
        // A view built again starts over at page 1 on an empty list.
        pageNum = 1
        mTrainAllBeans!!.clear()

        // Reloads the banner and restarts the course list at page 1 for the current dictValue; the
        // tab list is not reloaded, and the spinner is closed right away rather than when the
        // responses come back.
        requireView().findViewById<SmartRefreshLayout>(R.id.main_swiperefreshlayout).setOnRefreshListener {
            presenter!!.getTrainHorLunBoList(activity as Context, dictValue!!)
            pageNum = 1
            mTrainAllBeans!!.clear()
            presenter!!.getTrainHorAllList(activity as Context, dictValue!!, 10, pageNum)
            requireView().findViewById<SmartRefreshLayout>(R.id.main_swiperefreshlayout).finishRefresh(true)


        }
        requireView().findViewById<SmartRefreshLayout>(R.id.main_swiperefreshlayout).setOnLoadMoreListener {
            // For example, after two load-mores from a fresh list pageNum is 3, and that page is
            // appended to the earlier ones.
            pageNum += 1
            presenter!!.getTrainHorAllList(activity as Context, dictValue!!, 10, pageNum)

            requireView().findViewById<SmartRefreshLayout>(R.id.main_swiperefreshlayout).finishLoadMore(true)
        }
        // The banner and course requests follow from getTrainHListSuc once the tabs are known.
        presenter!!.getTrainHorList(activity as Context)

    }


    override fun onRefresh() {

    }

    override fun onLoadMore() {

    }

    override fun onResume() {
        super.onResume()


    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_my_train
    }

    /**
     * Rebuilds the tab list and loads the first page of courses for the tab at tabPosition, which is
     * 0 until a tab is tapped. Pages are appended to mTrainAllBeans, which is not cleared here.
     */
    override fun getTrainHListSuc(t: BaseDTO<ArrayList<TrainHBean>>) {
        // a failed request has no tabs and loads nothing
        if (t.data == null) return
        mTrainBeans!!.clear()
        mTrainBeans!!.addAll(t.data!!)
        if (orfirst){
            mTrainBeans!!.get(0).checked = true
            requireView().findViewById<TextView>(R.id.train_tv).text = "所有"+ mTrainBeans!!.get(0).dictName
            var countEvent : CountEvent = CountEvent()
            // The event id is the fixed prefix followed by the tab key; a key of "3" gives
            // "app_train_tab_3".
            countEvent.setEventId("app_train_tab_"+ mTrainBeans!!.get(0).dictValue)
            JAnalyticsInterface.onEvent(context, countEvent)
            orfirst = false
        }else{
            // Keeps the tab the user last tapped selected when the tab list is delivered again.
            mTrainBeans!!.get(tabPosition).checked = true
            requireView().findViewById<TextView>(R.id.train_tv).text = "所有"+ mTrainBeans!!.get(tabPosition).dictName
        }


        presenter!!.getTrainHorLunBoList(activity as Context, mTrainBeans!!.get(tabPosition).dictValue!!)
        presenter!!.getTrainHorAllList(activity as Context, mTrainBeans!!.get(tabPosition).dictValue!!, 10, pageNum)
        // Stored after the requests so that later refresh and load-more calls ask for the same
        // category.
        dictValue = mTrainBeans!!.get(tabPosition).dictValue
        hAdapter!!.setListData(mTrainBeans)
    }


    override fun getTrainHLunBoListSuc(t: BaseDTO<ArrayList<CourBean>>) {

        // One item is drawn as a single Glide image with the list hidden; in this case hlAdapter
        // is not given the data.
        if (t.data!!.size== 1){
            GlideUtils.load((activity as Context),requireView().findViewById<ImageView>(R.id.horizontalLuboimg),t.data!!.get(0).listImage!!)
            requireView().findViewById<ImageView>(R.id.horizontalLuboimg).visibility =View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.horizontalLuboRecyclerView).visibility =View.GONE
            mTrainLunboBeans!!.clear()
            mTrainLunboBeans!!.addAll(t.data!!)
        }else if(t.data!!.size== 0){
            mTrainLunboBeans!!.clear()
            requireView().findViewById<RecyclerView>(R.id.horizontalLuboRecyclerView).visibility =View.GONE
            requireView().findViewById<ImageView>(R.id.horizontalLuboimg).visibility =View.GONE
        }else{
            mTrainLunboBeans!!.clear()
            requireView().findViewById<ImageView>(R.id.horizontalLuboimg).visibility =View.GONE
            requireView().findViewById<RecyclerView>(R.id.horizontalLuboRecyclerView).visibility =View.VISIBLE
            mTrainLunboBeans!!.addAll(t.data!!)
            hlAdapter!!.setListData(mTrainLunboBeans)
        }
    }

    override fun getTrainHAllListSuc(t: BaseDTO<Page<CourBean>>) {
        // The page's dataList is appended and the whole accumulated list is rebound to the
        // adapter.
        mTrainAllBeans!!.addAll(t.data!!.dataList!!)
        hAlldapter!!.setListData(mTrainAllBeans)
        // The empty state depends on the accumulated size, so an empty later page leaves earlier
        // rows showing; only a list that is still empty shows no_datatv and hides the category
        // label.
        if (mTrainAllBeans!!.size==0){
            requireView().findViewById<TextView>(R.id.no_datatv).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.train_tv).visibility = View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.no_datatv).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.train_tv).visibility = View.VISIBLE
        }
    }

    /**
     * Handles a tab tap. It clears every checked flag, marks the tapped tab, scrolls to the top
     * and logs the tab event. It then reloads the banner and restarts paging at page 1 on an empty
     * list for the new key.
     */
    override fun onTopItem(position: Int, lv_praise: View, data: TrainHBean) {
        tabPosition =position
        for ((index, _) in mTrainBeans!!.withIndex()){
            mTrainBeans!!.get(index).checked = false
        }

        requireView().findViewById<LoadingScrollView>(R.id.scrollview).fullScroll(View.FOCUS_UP)
        data.checked = true
        dictValue = data.dictValue
        var countEvent : CountEvent = CountEvent()
        countEvent.setEventId("app_train_tab_"+dictValue)
        JAnalyticsInterface.onEvent(context, countEvent )
        requireView().findViewById<TextView>(R.id.train_tv).text = "所有"+ data.dictName
        presenter!!.getTrainHorLunBoList(activity as Context, dictValue!!)
        pageNum = 1
        mTrainAllBeans!!.clear()
        presenter!!.getTrainHorAllList(activity as Context, dictValue!!, 10, pageNum)

        // The checked flags were changed in place, so the tab row must be redrawn to show the new
        // selection.
        hAdapter!!.notifyDataSetChanged()
    }

    /**
     * Taps that deliver a CourBean open its detailUrl in MyWebActivity.
     */
    override fun onTopItem(position: Int, lv_praise: View, data: CourBean) {

        MyWebActivity().startAction(activity as Context, data.detailUrl)
    }



}
