/*
 * Loads work-section data through WorkHorModel for WorkView: a horizontal list, and a paged course
 * list filtered by type, productType and courseType. Both requests use RequestNotloadSubscriber.
 * Responses whose code is not the success code are dropped without calling the view.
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
import com.lanlatra.lianks.ui.model.WorkHorModel
import com.lanlatra.lianks.ui.view.WorkView

import java.util.ArrayList

class WorkPresent : BasePresenter<WorkHorModel, WorkView>() {

    fun getWorkHorList(context: Context) {

        getModel()!!.getWorkHorList(context).subscribe(object : RequestNotloadSubscriber<BaseDTO<ArrayList<TrainHBean>>>() {

            override fun _onSuccess(t: BaseDTO<ArrayList<TrainHBean>>) {
                // getView() is evaluated when the response arrives; if it is null at that point,
                // the !! assertion throws.
                if (t.code == Constant.RESULT_SUCCESS_CODE) {

                    getView()!!.getWorkHListSuc(t)
                }
            }
        })
    }


    //获取全部课程
    fun getWorkAllList(
        context: Context,
        type: String,
        pageSize: Int,
        pageNum: Int,
        productType: Int,
        courseType: Int
    ) {

        // All six arguments go to the model unchanged and in the order received, and no paging or
        // filter value is checked here.
        getModel()!!.getWorkAllList(context, type, pageSize, pageNum, productType, courseType).subscribe(object : RequestNotloadSubscriber<BaseDTO<Page<CourBean>>>() {

            override fun _onSuccess(t: BaseDTO<Page<CourBean>>) {
                if (t.code == Constant.RESULT_SUCCESS_CODE) {

                    getView()!!.getWorkHAllListSuc(t)
                }
            }
        })

    }
}
