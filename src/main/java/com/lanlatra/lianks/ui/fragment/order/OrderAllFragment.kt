/*
 * Shows orders of status 0 in a pull-to-refresh list whose pages come from OrderPresent. A refresh
 * clears mOrders and asks for page 1, and a load-more asks for the next page. Each page that
 * arrives is appended to mOrders and handed whole to OrderAdapter. Tapping a row opens its
 * detailUrl in MyWebActivity, while the row's other button asks the presenter for a link that
 * getOrderMoreSuc then opens. Loading starts as soon as the view is set up.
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

class OrderAllFragment : BaseFragment<OrderModel, OrderView, OrderPresent>(), OrderView, XRecyclerView.LoadingListener, SimpleRecyclerAdapter.OnItemClickListener<OrderBean>, OrderAdapter.OnClickLinter {
    // Status filter sent with every getOrderList request.
    var orderStatus = 0
    var mAdapter: OrderAdapter? = null
    var mOrders = ArrayList<OrderBean>()
    // Page last asked for: onRefresh and onLoadMore set it, getOrderListErr rewinds it, and
    // getOrderListSuc compares it with the page count.
    private var pageNum = 1

    override fun onTopItem(position: Int, lv_praise: View, data: OrderBean) {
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

    override fun getLayoutResId(): Int {
        return R.layout.fragment_my_order
    }

    override fun initView() {
        mAdapter = OrderAdapter()
        xrv.layoutManager = LinearLayoutManager(activity)
        xrv.setErrorView(EmptyView(activity))
        xrv.adapter = mAdapter
        xrv.setLoadingListener(this)
        mAdapter!!.setOnItemClickListener(this)
        mAdapter!!.setOnClickLinter(this)
        // Load-more stays off until a loaded page reports that more pages exist.
        xrv.setLoadingMoreEnabled(false)
        xrv.setAutoRefresh()
    }


    override fun onItemClick(item: OrderBean?, index: Int) {
        MyWebActivity().startAction(activity!!, item!!.detailUrl)
    }

    override fun onRefresh() {
        // Emptied before page 1 is requested, so the refreshed page replaces the rows shown
        // instead of being appended after them.
        mOrders.clear()
        pageNum = 1
        presenter!!.getOrderList(activity!!, pageNum, orderStatus)
    }

    override fun onLoadMore() {
        pageNum++
        mAdapter!!.setListData(mOrders)
        presenter!!.getOrderList(activity!!, pageNum, orderStatus)
    }

    override fun getOrderListSuc(t: BaseDTO<Page<OrderBean>>) {
        Utils().stopLoading(xrv)
        if (t.data != null) {
            // Load-more is on only while pages remain: with pages = 3, pageNum 1 or 2 turns it on
            // and pageNum 3 leaves it off.
            xrv.setLoadingMoreEnabled(false)
            if (pageNum < t.data!!.pages)
                xrv.setLoadingMoreEnabled(true)
            mOrders.addAll(t.data!!.dataList!!)
            mAdapter!!.setListData(mOrders)
        }
    }

    override fun getOrderMoreSuc(t: BaseDTO<String>) {
        MyWebActivity().startAction(activity!!, t.data)
    }

    // The spinner is stopped and the rows already shown are kept; pageNum goes back to their
    // last page, so the failed page is asked again.
    override fun getOrderListErr(t: BaseDTO<Page<OrderBean>>) {
        Utils().stopLoading(xrv)
        // With 20 rows shown this gives 2, so the next load-more asks for page 3 again; after a
        // failed refresh mOrders is empty and it gives 0.
        pageNum = (mOrders.size + 9) / 10
    }

}
