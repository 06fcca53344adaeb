/*
 * Shows one paged list of messages, picking its kind once from the "type" intent extra. The value
 * "xtxx" wires SystemMessageAdapter and getMessageList, and any other value wires HdMessageAdapter
 * and getHDMessageList. The activity is its own view and loading listener. Refresh and load-more
 * set pageNum and then ask the presenter for 10 rows of that page. Success callbacks merge the
 * page into one shared list, pass it to the active adapter and turn load-more off at the last
 * page; error callbacks roll pageNum back.
 */
package com.lanlatra.lianks.ui

import androidx.recyclerview.widget.GridLayoutManager
import com.lanlatra.common.reshrecyclerview.XRecyclerView
import com.lanlatra.common.widget.EmptyView
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.adapter.HdMessageAdapter
import com.lanlatra.lianks.adapter.SystemMessageAdapter
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.MessageCenterContentBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.ui.model.MessageListModel
import com.lanlatra.lianks.ui.present.MessageListPresent
import com.lanlatra.lianks.ui.view.MessageListView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_message_list.*

class MessageListActivity : BaseActivity<MessageListModel, MessageListView, MessageListPresent>()
    , MessageListView,  XRecyclerView.LoadingListener {

    private var hdMessageAdapter: HdMessageAdapter? = null

    private var systemMessageAdapter: SystemMessageAdapter? = null

    // Set by initIntent and only read afterwards, so it must be filled before initData picks the
    // adapter and request.
    private var type : String = ""

    // One-based page index; onLoadMore raises it before the request is sent, and the error
    // callbacks lower it again.
    private var pageNum : Int = 1

    // Holds the accumulated rows for whichever list kind this activity shows; both success
    // callbacks fill it, but type fixes which one runs.
    private val systemBeanList = mutableListOf<MessageCenterContentBean>()

    override fun initIntent() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        type = intent.getStringExtra("type")
    }

    override fun initData() {
        // The EmptyView is what the recycler shows in its error state.
        message_rv.setErrorView(EmptyView(this))
        if (type == "xtxx"){
            message_listtitle.setTitleText(resources.getString(R.string.system_message))
            systemMessageAdapter = SystemMessageAdapter()
            message_rv.apply {
                this.setHasFixedSize(true)
                this.layoutManager = GridLayoutManager(this@MessageListActivity, 1)
                this.isNestedScrollingEnabled = false
                this.adapter = systemMessageAdapter
            }

            // The first page is requested with pageNum still at 1, so the success callback clears
            // the list before adding rows.
            getPresenter()!!.getMessageList(this , pageNum , 10)
        }else{
            message_listtitle.setTitleText(resources.getString(R.string.hd_message))
            hdMessageAdapter = HdMessageAdapter()

            message_rv.apply {
                this.setHasFixedSize(true)
                this.layoutManager = GridLayoutManager(this@MessageListActivity, 1)
                this.isNestedScrollingEnabled = false
                this.adapter = hdMessageAdapter
            }

            getPresenter()!!.getHDMessageList(this , pageNum , 10)
        }

        // The listener is attached after the first request, so refresh and load-more run only once
        // an adapter exists.
        message_rv.setLoadingListener(this)
    }

    override fun createModel(): MessageListModel {
        return MessageListModel()
    }

    override fun createView(): MessageListView {
        return this
    }

    override fun createPresenter(): MessageListPresent {
        return MessageListPresent()
    }


    override fun getMessageListSuc(t: BaseDTO<Page<MessageCenterContentBean>>) {
        Utils().stopLoading(message_rv)
        // Page 1 replaces the list so a refresh does not duplicate rows, while later pages append.
        if (pageNum == 1){
            systemBeanList.clear()
        }
        systemBeanList.addAll(t.data!!.dataList!!)
        systemMessageAdapter!!.setListData(systemBeanList)
        // For example, with pages = 3, reaching pageNum 3 turns load-more off, and pageNum 2 keeps
        // it on.
        if (pageNum >= t.data!!.pages){
            message_rv.setLoadingMoreEnabled(false)
        }else{
            message_rv.setLoadingMoreEnabled(true)
        }
    }

    override fun getMessageListErr(t: BaseDTO<Page<MessageCenterContentBean>>) {
        // Stops the loading indicator and keeps the list; a failed page is asked again next time.
        Utils().stopLoading(message_rv)
        // For example, when a load-more that raised pageNum from 2 to 3 fails, pageNum drops back
        // to 2, so the next load-more asks for 3 again; page 1 is never lowered.
        if (pageNum > 1) pageNum--
    }

    override fun getHDMessageListSuc(t: BaseDTO<Page<MessageCenterContentBean>>) {
        Utils().stopLoading(message_rv)
        // Same merge as getMessageListSuc, but the result goes to hdMessageAdapter.
        if (pageNum == 1){
            systemBeanList.clear()
        }
        systemBeanList.addAll(t.data!!.dataList!!)
        hdMessageAdapter!!.setListData(systemBeanList)
        if (pageNum >= t.data!!.pages){
            message_rv.setLoadingMoreEnabled(false)
        }else{
            message_rv.setLoadingMoreEnabled(true)
        }
    }

    // Same rollback as getMessageListErr: for example, a failed page 4 leaves pageNum at 3.
    override fun getHDMessageListErr(t: BaseDTO<Page<MessageCenterContentBean>>) {
        Utils().stopLoading(message_rv)
        if (pageNum > 1) pageNum--
    }

    override fun onRefresh() {
        pageNum = 1
        // The list kind is fixed at start, so refresh repeats the same request with page 1.
        if (type == "xtxx") {
            getPresenter()!!.getMessageList(this , pageNum , 10)
        }else {
            getPresenter()!!.getHDMessageList(this , pageNum , 10)
        }
    }

    override fun onLoadMore() {
        pageNum++
        if (type == "xtxx") {
            getPresenter()!!.getMessageList(this , pageNum , 10)
        }else {
            getPresenter()!!.getHDMessageList(this , pageNum , 10)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_message_list
    }

}
