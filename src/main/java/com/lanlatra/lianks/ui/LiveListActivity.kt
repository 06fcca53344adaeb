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

/**
 * Lists CourBean items a page at a time through LivePresent. Pull-to-refresh reloads from page 1.
 */
class LiveListActivity : BaseActivity<LiveModel, LiveView, LivePresent>(),LiveView ,
        XRecyclerView.LoadingListener, LiveallAdapter.OnClickLinter{

    private lateinit var allAdapter: LiveallAdapter
    /**
     * Page index starting at 1. onRefresh resets it and onLoadMore advances it.
     */
    private var pageNum = 1
    /**
     * Taken from the "type" intent extra. "0" selects the first title and any other value the
     * second. It is also sent unchanged with every list request.
     */
    private var type = "0"
    /**
     * Holds every page received so far. Each success appends to it, and it is never replaced.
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
    /**
     * Appends the new page, then hands the whole accumulated list to the adapter. This throws if
     * data or dataList is null.
     */
    override fun getLiveallListSuc(t: BaseDTO<Page<CourBean>>) {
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
        // Only pull-to-refresh is left enabled, so pageNum moves past 1 only if onLoadMore is
        // still called.
        findViewById<XRecyclerView>(R.id.live_list).setLoadingMoreEnabled(false)
        type = intent.getStringExtra("type")
        if (type == "0"){
            findViewById<CommonTopBar>(R.id.top_bar).setTitleText("所有往期专栏")
        }else{
            findViewById<CommonTopBar>(R.id.top_bar).setTitleText("所有往期课程")
        }
        // The arguments are type, a page size of 10, the page number, "isc" and 1. onRefresh and
        // onLoadMore send the same arguments.
        presenter!!.getLiveallList(this,type,10,pageNum,"isc",1)
    }




    /**
     * The list must be cleared before the request, because the success callback appends. Without
     * the clear, page 1 would be shown twice.
     */
    override fun onRefresh() {
        pageNum=1
        mLiveAllBeans.clear()
        presenter!!.getLiveallList(this,type,10,pageNum,"isc",1)
    }

    /**
     * The page number is advanced before the request, so the request asks for the next page.
     */
    override fun onLoadMore() {
        pageNum++
        presenter!!.getLiveallList(this,type,10,pageNum,"isc",1)
    }

    override fun onTopItem(position: Int, lv_praise: View, data: CourBean) {
        MyWebActivity().startAction(this,data.detailUrl)
    }


}
