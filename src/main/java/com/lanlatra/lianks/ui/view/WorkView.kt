package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.TrainHBean

import java.util.ArrayList

/**
 * Success callbacks only; categories and the full list use different shapes.
 */
interface WorkView : BaseView {

    fun getWorkHListSuc(t: BaseDTO<ArrayList<TrainHBean>>)

    /**
     * The full list is paged CourBean.
     */
    fun getWorkHAllListSuc(t: BaseDTO<Page<CourBean>>)
}
