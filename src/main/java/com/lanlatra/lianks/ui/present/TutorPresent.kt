/*
 * Drives a teacher page: it loads teacher details and a course list, adds and removes a favourite,
 * and runs a three-tab TabLayout. setTabViews must be called first, because it builds the tabs and
 * then registers this presenter as their selection listener. After that, tab events restyle the
 * tab labels and report the chosen position to the view. Network results are split into Suc and
 * Err callbacks on TutorView by comparing code with the success code.
 */
package com.lanlatra.lianks.ui.present

import android.content.Context

import com.google.android.material.tabs.TabLayout
import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.lianks.R
import com.lanlatra.lianks.adapter.viewholder.TabLayoutViewHolder
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.TutorBean
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.net.http.RequestNotloadSubscriber
import com.lanlatra.lianks.net.http.RequestSubscriber
import com.lanlatra.lianks.ui.TeacherActivity
import com.lanlatra.lianks.ui.model.TutorModel
import com.lanlatra.lianks.ui.view.TutorView

/**
 * 辅导员页面
 */
class TutorPresent : BasePresenter<TutorModel, TutorView>(), TabLayout.OnTabSelectedListener {

    /**
     * Reassigned on every tab event and in setTabViews, and only used within that call; it carries
     * nothing between calls.
     */
    private var holder: TabLayoutViewHolder? = null
    /**
     * String resources for the tab labels; the array index equals the tab position, so position 2
     * sent to setTabSelected means the third label.
     */
    private val tabStrs = intArrayOf(R.string.sold_in_course, R.string.middle_course, R.string.past_course)


    /**
     * Reselecting the active tab is ignored, so the view is not told about it again.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // A null tab throws from the !! assertion; the custom view comes from the layout set in
        // setTabViews.
        holder = TabLayoutViewHolder(tab!!.customView)
        holder!!.tvTabName.isSelected = false
        // 14sp is the unselected size. Together with onTabSelected, moving from tab 0 to tab 2
        // shrinks tab 0 to 14sp and grows tab 2 to 16sp.
        holder!!.tvTabName.textSize = 14f
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // The 16sp selected look matches what setTabViews gives the first tab at start.
        holder = TabLayoutViewHolder(tab!!.customView)
        holder!!.tvTabName.isSelected = true
        holder!!.tvTabName.textSize = 16f
        // tab.position is the index into tabStrs, from 0 to 2.
        getView()!!.setTabSelected(tab.position)
    }


    //获取老师详情
    fun getTeacherDetail(context: TeacherActivity, teacherId: String?) {

        getModel()!!.getTeacherDetail(context, teacherId).subscribe(object : RequestSubscriber<BaseDTO<TutorBean>>() {
            override fun _onSuccess(t: BaseDTO<TutorBean>) {
                if (t.code == Constant.RESULT_SUCCESS_CODE) {

                    getView()!!.getTutorDetailSuc(t)
                } else {

                    getView()!!.getTutorDetailErr(t)
                }
            }
        })
    }


    //初始化Tablayout
    fun setTabViews(mTab: TabLayout) {

        // Assumes mTab starts empty, because getTabAt(item) must return the tab just added;
        // otherwise an existing tab would be relabelled.
        for (item in tabStrs.indices) {
            mTab.addTab(mTab.newTab())
            val tab = mTab.getTabAt(item)!!
            tab.setCustomView(R.layout.tab_my_tab_item)
            holder = TabLayoutViewHolder(tab.customView)
            holder!!.tvTabName.setText(tabStrs[item])
            // The first tab gets its selected style directly, because the listener is not yet
            // registered to apply it.
            if (item == 0) {
                holder!!.tvTabName.isSelected = true
                holder!!.tvTabName.textSize = 16f
            }

        }
        mTab.getTabAt(0)!!.customView!!.isSelected = true
        // Registered last, so tab changes made while the tabs are built do not call
        // getView().setTabSelected.
        mTab.addOnTabSelectedListener(this)
    }


    //获取课程列表
    fun getCourList(context: TeacherActivity, pageNum: Int, productType: Int, teacherId: String?) {

        getModel()!!.getCourList(context, pageNum, productType, teacherId).subscribe(object : RequestSubscriber<BaseDTO<Page<CourBean>>>() {
            override fun _onSuccess(t: BaseDTO<Page<CourBean>>) {
                if (t.code == Constant.RESULT_SUCCESS_CODE) {

                    getView()!!.getCourListSuc(t)
                } else {

                    getView()!!.getCourListErr(t)
                }
            }
        })
    }

    //取消收藏
    fun cancelLike(context: Context, clubId: String) {

        getModel()!!.cancelLike(context, clubId).subscribe(object : RequestNotloadSubscriber<BaseDTO<Void>>() {

            override fun _onSuccess(dto: BaseDTO<Void>) {
                if (dto.code == Constant.RESULT_SUCCESS_CODE) {

                    getView()!!.cancelLikeSuc(dto)
                } else {

                    getView()!!.cancelLikeErr(dto)
                }
            }
        })
    }

    //添加收藏
    fun addLike(context: Context, clubId: String) {

        getModel()!!.addLike(context, clubId).subscribe(object : RequestNotloadSubscriber<BaseDTO<Void>>() {

            override fun _onSuccess(dto: BaseDTO<Void>) {
                if (dto.code == Constant.RESULT_SUCCESS_CODE) {

                    getView()!!.addLikeSuc(dto)
                } else {

                    getView()!!.addLikeErr(dto)
                }
            }
        })
    }
}
