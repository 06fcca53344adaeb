/*
 * Declares a success callback and an error callback, and both receive a paged list of MyBean.
 */
package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.MyBean
import com.lanlatra.lianks.bean.Page

interface MyView : BaseView {
    //个人主页信息
    fun getMyIndexInfoSuc(t: BaseDTO<Page<MyBean>>)
    fun getMyIndexInfoErr(t: BaseDTO<Page<MyBean>>)
}
