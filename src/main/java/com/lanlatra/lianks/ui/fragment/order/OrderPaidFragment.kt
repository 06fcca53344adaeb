/*
 * Shows orders of status 2 in the same paged, pull-to-refresh list. OrderPresent fetches each
 * page, getOrderListSuc appends it to mOrders and refreshes OrderAdapter, and getOrderListErr
 * rewinds pageNum. Row taps open the order's detailUrl in MyWebActivity, and the secondary button
 * goes through gotoMore, whose link arrives in getOrderMoreSuc. The first load starts in
 * onFragmentFirstVisible, not when the view is built.
 */
package com.lanlatra.lianks.ui.fragment.order

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.lanlatra.common.reshrecyclerview.XRecyclerView
import com.lanlatra.common.widget.EmptyView
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.adapter.OrderAdapter
import com.lanlatra.lianks.adapter.base.SimpleRecyclerAdapter
import com.lanlatra.lianks.base.BaseFragment
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.OrderBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.ui.MyWebActivity
import com.lanlatra.lianks.ui.model.OrderModel
import com.lanlatra.lianks.ui.present.OrderPresent
import com.lanlatra.lianks.ui.view.OrderView

import kotlinx.android.synthetic.main.fragment_my_order.*

class OrderPaidFragment : BaseFragment<OrderModel, OrderView, OrderPresent>(), OrderView, XRecyclerView.LoadingListener, SimpleRecyclerAdapter.OnItemClickListener<OrderBean>, OrderAdapter.OnClickLinter {
    override fun onTopItem(position: Int, lv_praise: View, data: OrderBean) {
        // The link is not returned here; the presenter delivers it later to getOrderMoreSuc.
        presenter!!.gotoMore(activity!!, data.orderId!!)

    }

    override fun createPresenter(): OrderPresent {
        return OrderPresent()
    }

    override fun createView(): OrderView {
        return this
    }

    override fun createModel(): OrderModel {
        return OrderModel()
    }

    // Status filter passed to every getOrderList call.
    var orderStatus = 2
    var mAdapter: OrderAdapter? = null
    var mOrders = ArrayList<OrderBean>()
    // 1-based page counter: onRefresh resets it, and onLoadMore advances it before its request.
    private var pageNum = 1

    override fun getLayoutResId(): Int {
        return R.layout.fragment_my_order
    }

    override fun getOrderMoreSuc(t: BaseDTO<String>) {
        MyWebActivity().startAction(activity!!, t.data)
    }

    override fun getOrderListSuc(t: BaseDTO<Page<OrderBean>>) {
        Utils().stopLoading(xrv)
        if (t.data != null) {
            xrv.setLoadingMoreEnabled(false)
            // More pages remain only while pageNum is below pages, so page 2 of 2 turns load-more
            // off.
            if (pageNum < t.data!!.pages)
                xrv.setLoadingMoreEnabled(true)
            mOrders.addAll(t.data!!.dataList!!)
            // The whole accumulated list is handed over, not just the newly added page.
            mAdapter!!.setListData(mOrders)
        }
    }

    override fun getOrderListErr(t: BaseDTO<Page<OrderBean>>) {
        Utils().stopLoading(xrv)
        // back to the last page shown, so the failed page is asked again
        pageNum = (mOrders.size + 9) / 10
    }

    override fun initView() {
        mAdapter = OrderAdapter()
        xrv.layoutManager = LinearLayoutManager(activity)
        xrv.setErrorView(EmptyView(activity))
        xrv.adapter = mAdapter
        xrv.setLoadingListener(this)
        mAdapter!!.setOnItemClickListener(this)
        mAdapter!!.setOnClickLinter(this)
        // Off until the first successful page reports more than one page.
        xrv.setLoadingMoreEnabled(false)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // The first load is started here instead of in initView, so no request is made before this
        // callback runs.
        xrv.setAutoRefresh()
    }

    override fun onItemClick(item: OrderBean?, index: Int) {
        MyWebActivity().startAction(activity!!, item!!.detailUrl)

    }

    override fun onRefresh() {
        // Cleared before page 1 is asked for, so a refresh replaces the rows instead of adding to
        // them.
        mOrders.clear()
        pageNum = 1
        presenter!!.getOrderList(activity!!, pageNum, orderStatus)
    }

    override fun onLoadMore() {
        // Advanced before the request; if that request fails, getOrderListErr moves it back.
        pageNum++
        mAdapter!!.setListData(mOrders)
        presenter!!.getOrderList(activity!!, pageNum, orderStatus)
    }

}
