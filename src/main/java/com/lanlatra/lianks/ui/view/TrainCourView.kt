/*
 * Declares success-only callbacks for the training-course page: a CourBean carousel list and a
 * TrainHBean list as ArrayList payloads, plus a paged CourBean list.
 */
package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.TrainHBean

import java.util.ArrayList

interface TrainCourView : BaseView {
    //训练课主界面
    fun getTrainHLunBoListSuc(t: BaseDTO<ArrayList<CourBean>>)
    fun getTrainHListSuc(t: BaseDTO<ArrayList<TrainHBean>>)
    fun getTrainHAllListSuc(t: BaseDTO<Page<CourBean>>)

}
