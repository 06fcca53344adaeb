/*
 * Shows a scrollable list of past live items, loaded page by page through the presenter and drawn
 * by LiveallAdapter. initData sets up the XRecyclerView, reads the type extra to pick the title
 * and requests the first page. getLiveallListSuc appends each returned page to mLiveAllBeans and
 * hands the whole list to the adapter. Pull-to-refresh resets the page and clears the list before
 * asking again, and tapping an item opens its detail URL in MyWebActivity.
 */
package com.lanlatra.lianks.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlatra.common.reshrecyclerview.XRecyclerView
import com.lanlatra.common.widget.CommonTopBar
import com.lanlatra.common.widget.EmptyView
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.adapter.LiveallAdapter
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.LunBoBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.VersionBean
import com.lanlatra.lianks.ui.model.LiveModel
import com.lanlatra.lianks.ui.present.LivePresent
import com.lanlatra.lianks.ui.view.LiveView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class LiveListActivity : BaseActivity<LiveModel, LiveView, LivePresent>(),LiveView ,
        XRecyclerView.LoadingListener, LiveallAdapter.OnClickLinter{

    private lateinit var allAdapter: LiveallAdapter
    /**
     * Page number sent with each request; it starts at 1, onRefresh resets it to 1 and onLoadMore
     * advances it.
     */
    private var pageNum = 1
    /**
     * Category sent to the presenter and used to choose the title; initData replaces this default
     * with the intent's "type" extra.
     */
    private var type = "0"
    /**
     * Items from every page received so far; the adapter always gets this full list, not just the
     * newest page.
     */
    var mLiveAllBeans=ArrayList<CourBean>()


    override fun createModel(): LiveModel {
        return LiveModel()
    }


    override fun getLivePickTopListSuc(t: BaseDTO<ArrayList<CourBean>>) {
    }

    override fun getLiveallkcListSuc(t: BaseDTO<Page<CourBean>>) {
    }

    override fun createView(): LiveView {
        return this
    }

    override fun createPresenter(): LivePresent {
        return LivePresent()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_live
    }

    override fun initIntent() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
    }

    override fun getLiveHorListSuc(t: BaseDTO<Page<LunBoBean>>) {
    }
    override fun getLiveNowListSuc(t: BaseDTO<ArrayList<CourBean>>) {

    }
    override fun getLiveallListSuc(t: BaseDTO<Page<CourBean>>) {
        // Ends the list's refresh or load indicator before the new rows are added.
        Utils().stopLoading(findViewById<XRecyclerView>(R.id.live_list) )
        mLiveAllBeans.addAll(t.data!!.dataList!!)
        allAdapter.setListData(mLiveAllBeans)
    }



    override fun getVersionSuc(t: BaseDTO<VersionBean>) {
    }

    override fun initData() {
        val intent = intent
        allAdapter = LiveallAdapter()
        findViewById<XRecyclerView>(R.id.live_list).setLayoutManager(LinearLayoutManager(this))
        findViewById<XRecyclerView>(R.id.live_list).setErrorView(EmptyView(this))
        findViewById<XRecyclerView>(R.id.live_list).setAdapter(allAdapter)
        findViewById<XRecyclerView>(R.id.live_list).setLoadingListener(this)
        allAdapter.setOnClickLinter(this)
        findViewById<XRecyclerView>(R.id.live_list).setLoadingMoreEnabled(false)
        type = intent.getStringExtra("type")
        if (type == "0"){
            findViewById<CommonTopBar>(R.id.top_bar).setTitleText("所有往期专栏")
        }else{
            findViewById<CommonTopBar>(R.id.top_bar).setTitleText("所有往期课程")
        }
        // Requests page pageNum with 10 items for this type; the result arrives in
        // getLiveallListSuc.
        presenter!!.getLiveallList(this,type,10,pageNum,"isc",1)
    }




    override fun onRefresh() {
        // Clearing before the request keeps the refreshed first page from being appended after the
        // old rows.
        pageNum=1
        mLiveAllBeans.clear()
        presenter!!.getLiveallList(this,type,10,pageNum,"isc",1)
    }

    override fun onLoadMore() {
        pageNum++
        presenter!!.getLiveallList(this,type,10,pageNum,"isc",1)
    }

    override fun onTopItem(position: Int, lv_praise: View, data: CourBean) {
        MyWebActivity().startAction(this,data.detailUrl)
    }


}
