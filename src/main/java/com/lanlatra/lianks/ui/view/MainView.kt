/*
 * Declares paired success and error callbacks for a paged TutorBean list and for adding or
 * cancelling a like, and like results carry no payload beyond the wrapper.
 */
package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.TutorBean

interface MainView : BaseView {


    //导师列表
    fun getTutorListSuc(t: BaseDTO<Page<TutorBean>>)
    fun getTutorListErr(t: BaseDTO<Page<TutorBean>>)

    //添加点赞
    fun addLikeSuc(dto: BaseDTO<Void>)
    fun addLikeErr(dto: BaseDTO<Void>)

    //取消点赞
    fun cancelLikeSuc(dto: BaseDTO<Void>)
    fun cancelLikeErr(dto: BaseDTO<Void>)

}
