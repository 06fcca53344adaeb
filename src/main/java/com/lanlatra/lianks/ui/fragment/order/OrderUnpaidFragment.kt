/*
 * Shows a paged list of orders filtered by orderStatus, and loads it only once the fragment is
 * first visible. A refresh clears mOrders and asks for page 1, and each load-more moves pageNum
 * forward. The presenter answers through getOrderListSuc, which appends the page to mOrders and
 * rebinds the adapter, or through getOrderListErr. Tapping an item opens its detail URL, while the
 * adapter's top-item callback asks the presenter for a link that getOrderMoreSuc then opens.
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

class OrderUnpaidFragment : BaseFragment<OrderModel, OrderView, OrderPresent>(), OrderView,XRecyclerView.LoadingListener,
    SimpleRecyclerAdapter.OnItemClickListener<OrderBean>, OrderAdapter.OnClickLinter {

    private var pageNum=1
    // Sent with every list request to select which orders are listed.
    var orderStatus=1
    var mOrders: ArrayList<OrderBean>? = ArrayList<OrderBean>()

    var mAdapter: OrderAdapter?=null

    override fun onTopItem(position: Int, lv_praise: View, data: OrderBean) {
        // The answer comes back through getOrderMoreSuc, which opens the returned link.
        presenter!!.gotoMore(activity!!,data.orderId!!)
    }

    override fun getOrderMoreSuc(t: BaseDTO<String>) {
        MyWebActivity().startAction(activity!!,t.data)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_my_order
    }

    override fun getOrderListSuc(t: BaseDTO<Page<OrderBean>>) {
        Utils().stopLoading(xrv!!)
        if(t.data!=null){
            // only allow loading more while further pages exist
            xrv.setLoadingMoreEnabled(false)
            // For example, if pageNum is 2 and pages is 3, loading more stays enabled; on page 3
            // it stays off.
            if(pageNum<t.data!!.pages){
                xrv.setLoadingMoreEnabled(true)
            }
            // Pages are appended, so onRefresh must clear the list first or the old rows would
            // repeat.
            mOrders!!.addAll(t.data!!.dataList!!);
            mAdapter!!.setListData(mOrders)
        }

    }

    override fun getOrderListErr(t: BaseDTO<Page<OrderBean>>) {
        Utils().stopLoading(xrv!!)
        // back to the last page shown, so the failed page is asked again
        pageNum = (mOrders!!.size + 9) / 10
    }

    override fun initView() {
        mAdapter= OrderAdapter()
        xrv!!.layoutManager = LinearLayoutManager(activity)
        xrv!!.setErrorView(EmptyView(activity))
        xrv!!.adapter = mAdapter
        xrv!!.setLoadingListener(this)
        mAdapter!!.setOnItemClickListener(this)
        mAdapter!!.setOnClickLinter(this)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        xrv!!.setAutoRefresh()

    }

    override fun onItemClick(item: OrderBean?, index: Int) {
        MyWebActivity().startAction(activity!!,item!!.detailUrl)
    }

    override fun onRefresh() {
        mOrders!!.clear()
        pageNum=1
        presenter!!.getOrderList(activity!!,pageNum,orderStatus)
    }

    override fun onLoadMore() {
        pageNum=pageNum+1
        mAdapter!!.setListData(mOrders)
        presenter!!.getOrderList(activity!!,pageNum,orderStatus)
    }

    override fun createModel(): OrderModel =OrderModel()

    override fun createView(): OrderView =this

    override fun createPresenter(): OrderPresent =OrderPresent()


}
