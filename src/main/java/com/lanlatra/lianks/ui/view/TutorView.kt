/*
 * Declares success and error pairs for a TutorBean detail, for a paged CourBean list, and for
 * adding or cancelling a like whose results carry only the wrapper. It also declares
 * setTabSelected for choosing a tab by position.
 */
package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.TutorBean

interface TutorView : BaseView {

    //导师详情
    fun getTutorDetailSuc(t: BaseDTO<TutorBean>)
    fun getTutorDetailErr(t: BaseDTO<TutorBean>)

    //导师列表
    fun getCourListSuc(t: BaseDTO<Page<CourBean>>)
    fun getCourListErr(t: BaseDTO<Page<CourBean>>)

    //添加点赞
    fun addLikeSuc(dto: BaseDTO<Void>)
    fun addLikeErr(dto: BaseDTO<Void>)

    //取消点赞
    fun cancelLikeSuc(dto: BaseDTO<Void>)
    fun cancelLikeErr(dto: BaseDTO<Void>)

    fun setTabSelected(position: Int)
}
