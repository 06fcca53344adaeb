package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.OrderBean
import com.lanlatra.lianks.bean.Page

/**
 * The "more" link comes as a String payload; orders come as a Page.
 */
interface OrderView : BaseView {

    // 安卓端获取订单列表进入更多显示链接
    fun getOrderMoreSuc(t: BaseDTO<String>)

    // 获取订单列表
    fun getOrderListSuc(t: BaseDTO<Page<OrderBean>>)

    /**
     * Only the order list has an error callback.
     */
    fun getOrderListErr(t: BaseDTO<Page<OrderBean>>)
}
