/*
 * Holds one order as nullable fields that all start null, with the whole record made serializable
 * so it can be passed as one object.
 */
package com.lanlatra.lianks.bean

import java.io.Serializable

class OrderBean: Serializable {

    var classDateEnd: Long? = null
    var classDateStart: Long? = null
    var createTime: Long? = null
    var detailUrl: String? = null
    var goodsCount: Int? = null
    /**
     * Amounts and prices are strings, not numbers, so this class does no arithmetic or rounding.
     */
    var orderAmount: String? = null
    var orderCode: String? = null
    var orderId: String? = null
    var orderStatus: Int? = null
    var productType: String? = null
    var showImg: String? = null
    var showTitle: String? = null
    var standardPrice: String? = null
    var studentDetailUrl: String? = null
}
