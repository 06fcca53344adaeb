/*
 * Declares a success callback with a string payload, plus a success and error pair for a paged
 * OrderBean list.
 */
package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.OrderBean
import com.lanlatra.lianks.bean.Page

interface OrderView : BaseView {

    // 安卓端获取订单列表进入更多显示链接
    fun getOrderMoreSuc(t: BaseDTO<String>)

    // 获取订单列表
    fun getOrderListSuc(t: BaseDTO<Page<OrderBean>>)

    fun getOrderListErr(t: BaseDTO<Page<OrderBean>>)
}
