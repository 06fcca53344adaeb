/*
 * Shows one tutor's courses in a pull-to-refresh list, loaded page by page from the product list
 * endpoint. setDialogData stores the tutor and the click callback, fills the header and calls
 * rv.setAutoRefresh. onRefresh restarts at page 1 with an empty mDatas, and onLoadMore moves to
 * the next page. Both fetch through getTeacherCourList, and getTutorListSuc appends each
 * successful page to the shared mDatas. Loading more is switched on only while the current page is
 * below the reported page count.
 */
package com.lanlatra.lianks.ui

import android.content.Context
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.lanlatra.common.glide.GlideUtils
import com.lanlatra.common.reshrecyclerview.RecyclerViewDivider
import com.lanlatra.common.reshrecyclerview.XRecyclerView
import com.lanlatra.common.widget.dialog.BaseNormalDialog
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.adapter.CourAdapter
import com.lanlatra.lianks.adapter.base.SimpleRecyclerAdapter
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.TutorBean
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.net.UrlUtils
import com.lanlatra.lianks.net.http.HttpInstance
import com.lanlatra.lianks.net.http.RequestSubscriber
import com.lanlatra.lianks.net.http.SmartService
import com.lanlatra.lianks.wight.DialogEmptyView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.widget_tutor_cour_dialog.*

import java.util.ArrayList

class TutorCourDialog (context: Context): BaseNormalDialog(context),SimpleRecyclerAdapter.OnItemClickListener<CourBean>, XRecyclerView.LoadingListener {

    private var data: TutorBean? = null
    private var mAdapter: CourAdapter? = null
    private var mOnClicker: OnItemOnClicker? = null
    private var mDatas = ArrayList<CourBean>()
    private var mIndex = -1
    private var pageNum:Int = 1
    interface OnItemOnClicker {
        fun onItemCourClick(item: CourBean?, index: Int)
    }

    init {
        setInitView(context)
    }
    override fun getLayoutResId(): Int {
        return R.layout.widget_tutor_cour_dialog
    }

    /**
     * Call this before any fetch runs, because getTeacherCourList reads the teacher id through a
     * non-null assertion; a null _data or teacherPicture throws here.
     */
    fun setDialogData(_data:TutorBean?,mOnClicker: OnItemOnClicker){
        this.mOnClicker = mOnClicker
        data = _data
        iv_tour_name.text = data!!.teacherName
        GlideUtils.loadCircle(context,iv_tour_header,data!!.teacherPicture!!, R.drawable.icon_default_header)
        rv.setAutoRefresh()
    }

    /**
     * This runs from init, so the list is wired before setDialogData is called.
     */
    private fun setInitView(mContext: Context) {
        mIndex = -1
        mAdapter = CourAdapter()
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.addItemDecoration(RecyclerViewDivider(mContext))
        rv.emptyView = DialogEmptyView(mContext)
        rv.adapter = mAdapter
        mAdapter!!.onItemClickListener = this
        rv.setLoadingListener(this)
        // Loading more starts off, and only getTutorListSuc switches it back on once a page
        // reports further pages.
        rv.setLoadingMoreEnabled(false)
    }


    override fun initContent() {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        window!!.setGravity(Gravity.CENTER)
        window!!.setWindowAnimations(R.style.bottom_dialog)
        iv_close_dialog.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    /**
     * mOnClicker is set only in setDialogData, so a click before that call throws.
     */
    override fun onItemClick(item: CourBean, index: Int) {
        mOnClicker!!.onItemCourClick(item, index)
    }

    /**
     * The list is emptied and pushed to the adapter before the request, so stale rows vanish while
     * page 1 loads.
     */
    override fun onRefresh() {
        pageNum = 1
        mDatas.clear()
        mAdapter!!.setListData(mDatas)
        getTeacherCourList()
    }

    override fun onLoadMore() {
        pageNum += 1
        getTeacherCourList()
    }



    private fun getTeacherCourList(){
        // Each request asks for a fixed 10 rows with productType 0, and pageNum must already be
        // set by onRefresh or onLoadMore.
        var url = "${UrlUtils.getURL()}api/product/list?pageNum=$pageNum&pageSize=10&teacherId=${data!!.teacherId}&productType=0"
        val httpInstance = HttpInstance().getInstance()
        httpInstance!!.retrofit.create(SmartService::class.java)
            .getCourList(url)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RequestSubscriber<BaseDTO<Page<CourBean>>>() {
                override fun _onSuccess(t: BaseDTO<Page<CourBean>>){
                    // The loading indicator stops on every success callback, but a non-success
                    // code leaves the list unchanged.
                    Utils().stopLoading(rv)
                    if (t.code == Constant.RESULT_SUCCESS_CODE){
                        getTutorListSuc(t)
                    }
                }
            })
    }

    fun getTutorListSuc(t: BaseDTO<Page<CourBean>>){
        if (t.data != null){
            rv.setLoadingMoreEnabled(false)
            // With pages = 3, pages 1 and 2 enable loading more, and on page 3 the check 3 < 3
            // fails, so it stays disabled.
            if (pageNum < t.data!!.pages){
                rv.setLoadingMoreEnabled(true)
            }
            // Rows are appended, relying on onRefresh having cleared mDatas for page 1; a null
            // dataList throws.
            mDatas.addAll(t.data!!.dataList!!)
            mAdapter!!.setListData(mDatas)
        }

    }

}
