/*
 * Sends three requests through TotalModel and forwards their responses to TotalView: a launch
 * popup message, a horizontal list, and a paged list filtered by type and keyword. Each call
 * subscribes once and reacts only in _onSuccess. getModel() and getView() are asserted non-null,
 * so calling these before both are attached throws.
 */
package com.lanlatra.lianks.ui.present

import android.content.Context

import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.LaunchBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.TrainHBean
import com.lanlatra.lianks.bean.TutorBean
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.net.http.RequestNotloadSubscriber
import com.lanlatra.lianks.net.http.RequestSubscriber
import com.lanlatra.lianks.ui.model.TotalModel
import com.lanlatra.lianks.ui.view.TotalView

import java.util.ArrayList

/**
 * 课程
 */
class TotalPresent : BasePresenter<TotalModel, TotalView>() {

    //获取启动弹窗消息
    fun getAdLaunch(context: Context) {

        getModel()!!.getAdLaunch(context).subscribe(object : RequestSubscriber<BaseDTO<LaunchBean>>() {

            override fun _onSuccess(t: BaseDTO<LaunchBean>) {
                // A launch response whose code is not the success code is dropped here, and the
                // view is never told about it.
                if (t.code == Constant.RESULT_SUCCESS_CODE) {

                    getView()!!.getAdLaunchSuc(t)
                }
            }
        })
    }

    fun getTotalHorList(context: Context) {

        getModel()!!.getTotalHorList(context).subscribe(object : RequestNotloadSubscriber<BaseDTO<ArrayList<TrainHBean>>>() {
            override fun _onSuccess(t: BaseDTO<ArrayList<TrainHBean>>) {
                // Both branches forward to getTotalHListSuc, so the view also sees failed
                // responses and must check t.code itself.
                if (t.code == Constant.RESULT_SUCCESS_CODE) {

                    getView()!!.getTotalHListSuc(t)
                } else {

                    getView()!!.getTotalHListSuc(t)
                }
            }
        })
    }

    fun getTotalQianyueList(
        context: Context,
        type: String,
        pageSize: Int,
        pageNum: Int,
        keyword: String
    ) {

        // Arguments reach the model unchanged and in the order received; nothing here checks them,
        // so a pageNum of 0 or an empty keyword is sent as given.
        getModel()!!.getTotalQianyueList(context, type, pageSize, pageNum, keyword)
            .subscribe(object : RequestNotloadSubscriber<BaseDTO<Page<TutorBean>>>() {
                override fun _onSuccess(t: BaseDTO<Page<TutorBean>>) {
                    if (t.code == Constant.RESULT_SUCCESS_CODE) {

                        // As with the horizontal list, success and failure both reach
                        // getTotalQianyueListSuc.
                        getView()!!.getTotalQianyueListSuc(t)
                    } else {

                        getView()!!.getTotalQianyueListSuc(t)
                    }
                }
            })
    }
}
