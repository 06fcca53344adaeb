package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.LaunchBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.TrainHBean
import com.lanlatra.lianks.bean.TutorBean

import java.util.ArrayList

/**
 * @FileName: com.lanlatra.lianks.ui.view.TotalView.kt
 * @Description: 首页
 */
interface TotalView : BaseView {

    //获取启动页面数据
    fun getAdLaunchSuc(t: BaseDTO<LaunchBean>)
    //获取列表
    fun getTotalHListSuc(t: BaseDTO<ArrayList<TrainHBean>>)

    //获取连心签约列表
    fun getTotalQianyueListSuc(t: BaseDTO<Page<TutorBean>>)

}
