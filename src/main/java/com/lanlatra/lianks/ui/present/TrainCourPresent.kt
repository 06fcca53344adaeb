/*
 * Loads training camp data through TrainHorModel and passes it to TrainCourView: a horizontal
 * list, a carousel list chosen by type, and a paged full course list. Every request uses
 * RequestNotloadSubscriber and overrides only _onSuccess.
 */
package com.lanlatra.lianks.ui.present

import android.content.Context

import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.TrainHBean
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.net.http.RequestNotloadSubscriber
import com.lanlatra.lianks.ui.model.TrainHorModel
import com.lanlatra.lianks.ui.view.TrainCourView

import java.util.ArrayList

/**
 * 训练营
 */
class TrainCourPresent : BasePresenter<TrainHorModel, TrainCourView>() {


    fun getTrainHorList(context: Context) {

        getModel()!!.getTrainHorList(context).subscribe(object : RequestNotloadSubscriber<BaseDTO<ArrayList<TrainHBean>>>() {

            override fun _onSuccess(t: BaseDTO<ArrayList<TrainHBean>>) {
                // Both branches call getTrainHListSuc, so the view receives failed responses as
                // well and must check t.code itself.
                if (t.code == Constant.RESULT_SUCCESS_CODE) {

                    getView()!!.getTrainHListSuc(t)
                } else {

                    getView()!!.getTrainHListSuc(t)
                }
            }
        })
    }


    //获取轮播列表
    fun getTrainHorLunBoList(context: Context, type: String) {

        getModel()!!.getTrainHorLunboList(context, type).subscribe(object : RequestNotloadSubscriber<BaseDTO<ArrayList<CourBean>>>() {

            override fun _onSuccess(t: BaseDTO<ArrayList<CourBean>>) {
                // Unlike the horizontal list, a carousel response with a non-success code is
                // dropped here without reaching the view.
                if (t.code == Constant.RESULT_SUCCESS_CODE) {

                    getView()!!.getTrainHLunBoListSuc(t)
                }
            }
        })
    }


    //获取全部课程
    fun getTrainHorAllList(context: Context, type: String, pageSize: Int, pageNum: Int) {

        // pageSize and pageNum go to the model unchanged. A response whose code is not the success
        // code is ignored, so the view is not called for that page.
        getModel()!!.getTrainHorAllList(context, type, pageSize, pageNum).subscribe(object : RequestNotloadSubscriber<BaseDTO<Page<CourBean>>>() {

            override fun _onSuccess(t: BaseDTO<Page<CourBean>>) {
                if (t.code == Constant.RESULT_SUCCESS_CODE) {

                    // Only a successful page reaches the view; for example, a failed request for
                    // pageNum 3 produces no callback.
                    getView()!!.getTrainHAllListSuc(t)
                }
            }
        })


    }
}
