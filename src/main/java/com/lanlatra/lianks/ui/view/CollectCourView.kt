/*
 * Declares paired success and error callbacks for a paged CourBean list and for adding or
 * cancelling a like, and each pair takes the same BaseDTO type.
 */
package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page

interface CollectCourView : BaseView {

    //收藏列表
    fun getCollectListSuc(t: BaseDTO<Page<CourBean>>)
    fun getCollectListErr(t: BaseDTO<Page<CourBean>>)

    //添加点赞
    fun addLikeSuc(dto: BaseDTO<Void>)
    fun addLikeErr(dto: BaseDTO<Void>)

    //取消点赞
    fun cancelLikeSuc(dto: BaseDTO<Void>)
    fun cancelLikeErr(dto: BaseDTO<Void>)
}
