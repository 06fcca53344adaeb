/*
 * Declares callbacks for completing a profile: a date picker result, a success and error pair for
 * submitting, and success and error pairs for two TrainHBean lists, one of styles and one of
 * training targets.
 */
package com.lanlatra.lianks.ui.view

import com.jianguo.timedialog.TimePickerDialog
import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.TrainHBean

import java.util.ArrayList

interface PerfectView : BaseView {
    /**
     * The dialog argument is nullable.
     */
    fun onDateSet(timePickerView: TimePickerDialog?, millseconds: Long)

    //完善个人信息
    fun perfectInfoSuc(dto: BaseDTO<String>)
    fun perfectInfoErr(dto: BaseDTO<String>)

    //获取流派列表
    fun getPerfectLiuPaiListSuc(t: BaseDTO<ArrayList<TrainHBean>>)
    fun getPerfectLiuPaiListErr(t: BaseDTO<ArrayList<TrainHBean>>)

    //获取训练目标列表
    fun getPerfectTargetListSuc(t: BaseDTO<ArrayList<TrainHBean>>)
    fun getPerfectTargetListErr(t: BaseDTO<ArrayList<TrainHBean>>)
}
