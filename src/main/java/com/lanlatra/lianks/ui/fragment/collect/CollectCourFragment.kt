/*
 * Shows a paged list of CourBean items in an XRecyclerView and opens a tapped item's detail URL in
 * MyWebActivity. initView wires the adapter, the loading listener and the empty view, then starts
 * an automatic refresh. onRefresh and onLoadMore set pageNum and ask the presenter for that page.
 * The presenter answers through getCollectListSuc or getCollectListErr, which build up mCourBeans
 * and hand it to the adapter. The like callbacks from CollectCourView are left empty.
 */
package com.lanlatra.lianks.ui.fragment.collect

import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlatra.common.reshrecyclerview.XRecyclerView
import com.lanlatra.common.widget.EmptyView
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.adapter.CollectCourAdapter
import com.lanlatra.lianks.adapter.base.SimpleRecyclerAdapter
import com.lanlatra.lianks.base.BaseFragment
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.ui.MyWebActivity
import com.lanlatra.lianks.ui.model.CollectCourModel
import com.lanlatra.lianks.ui.present.CollectCourPresent
import com.lanlatra.lianks.ui.view.CollectCourView
import kotlinx.android.synthetic.main.fragment_my_collect.*

/**
 * 收藏课程
 */
class CollectCourFragment : BaseFragment<CollectCourModel, CollectCourView, CollectCourPresent>(), CollectCourView,
    XRecyclerView.LoadingListener, SimpleRecyclerAdapter.OnItemClickListener<CourBean> {
    var mAdapter: CollectCourAdapter? = null
    // Page last asked for: 1 on refresh, one more on each load more, and recomputed from the item
    // count after an error.
    var pageNum: Int? = 1
    // Holds every item loaded so far across pages; the same list is passed to the adapter after
    // each success.
    var mCourBeans: ArrayList<CourBean>? = ArrayList()
    override fun createModel(): CollectCourModel {
        return CollectCourModel()
    }

    override fun createView(): CollectCourView {
        return this
    }

    override fun createPresenter(): CollectCourPresent {
        return CollectCourPresent()
    }

    override fun initView() {
        mAdapter = CollectCourAdapter()
        xrv.layoutManager = LinearLayoutManager(activity)
        xrv.setErrorView(EmptyView(activity))
        xrv.adapter = mAdapter
        xrv.setLoadingListener(this)
        mAdapter!!.setOnItemClickListener(this)
        // Load more starts off and is switched on only by a successful reply that reports further
        // pages.
        xrv.isLoadingMoreEnabled = false
        xrv.setAutoRefresh()
    }

    override fun onItemClick(item: CourBean?, index: Int) {
        MyWebActivity().startAction(activity!!,item!!.detailUrl)
    }

    override fun onRefresh() {
        pageNum = 1
        presenter!!.getCollectList(activity!!, pageNum!!, 2)
    }

    override fun onLoadMore() {
        pageNum = pageNum!! + 1
        presenter!!.getCollectList(activity!!, pageNum!!, 2)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_my_collect
    }

    override fun getCollectListSuc(t: BaseDTO<Page<CourBean>>) {
        Utils().stopLoading(xrv)
        if (t.data != null) {
            xrv.isLoadingMoreEnabled = false
            // With pageNum 1 and pages 3, load more is switched on; with pageNum 3 and pages 3, it
            // stays off.
            if (pageNum!! < t.data!!.pages) {
                xrv.isLoadingMoreEnabled = true
            }
            // a first page replaces what a previous refresh loaded
            if (pageNum == 1) {
                mCourBeans?.clear()
            }
            mCourBeans!!.addAll(t.data!!.dataList!!)
            mAdapter!!.setListData(mCourBeans)
        }
    }

    // On error the loading indicator stops and the items already shown stay; pageNum goes back to
    // their last page, so the failed page is asked again.
    override fun getCollectListErr(t: BaseDTO<Page<CourBean>>) {
        Utils().stopLoading(xrv)
        // Rounds the item count up to whole pages of 10: 25 items give 34 / 10 = 3. With no items
        // it gives 0, so the next load more asks for page 1.
        pageNum = (mCourBeans!!.size + 9) / 10
    }

    // Like results need no handling in this list.
    override fun addLikeSuc(dto: BaseDTO<Void>) {

    }

    override fun addLikeErr(dto: BaseDTO<Void>) {

    }

    override fun cancelLikeSuc(dto: BaseDTO<Void>) {

    }

    override fun cancelLikeErr(dto: BaseDTO<Void>) {

    }
}
