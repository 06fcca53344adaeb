/*
 * Declares only success callbacks, so no failure is reported through this contract. The current
 * and recommended lists arrive as plain ArrayList payloads, the carousel and both full listings
 * arrive as Page payloads, and version details arrive as a VersionBean.
 */
package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.LunBoBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.VersionBean

import java.util.ArrayList

interface LiveView : BaseView {

    //获取首页直播中的内容
    fun getLiveNowListSuc(t: BaseDTO<ArrayList<CourBean>>)

    //获取首页直播推荐的内容
    fun getLivePickTopListSuc(t: BaseDTO<ArrayList<CourBean>>)

    //获取轮播数据
    fun getLiveHorListSuc(t: BaseDTO<Page<LunBoBean>>)

    //获取最新直播数据
    fun getLiveallListSuc(t: BaseDTO<Page<CourBean>>)
    //获取全部课程直播数据
    fun getLiveallkcListSuc(t: BaseDTO<Page<CourBean>>)

    //获取版本信息
    fun getVersionSuc(t: BaseDTO<VersionBean>)

}
