/*
 * Builds the order requests as Observables: a paged order list filtered by status over GET, and a
 * POST that sends one order id in the parameter map. Both go through SmartService from
 * HttpInstance's Retrofit and SchedulerTransformer.
 */
package com.lanlatra.lianks.ui.model

import android.content.Context

import com.lanlatra.common.ui.contract.BaseModel
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.OrderBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.net.UrlUtils
import com.lanlatra.lianks.net.http.HttpInstance
import com.lanlatra.lianks.net.http.SchedulerTransformer
import com.lanlatra.lianks.net.http.SmartService

import io.reactivex.Observable

class OrderModel : BaseModel {
    //订单列表 GET
    fun getOrderList(context: Context, pageNum:Int,orderStatus:Int): Observable<BaseDTO<Page<OrderBean>>> {
        // pageNum=1 with orderStatus=2 gives
        // "api/order/myOrders?pageNum=1&pageSize=10&orderStatus=2"; the page size is fixed.
        val url = UrlUtils.URL + "api/order/myOrders?pageNum=" + pageNum + "&pageSize=10&orderStatus=" + orderStatus
        return HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).getOrderList(url)
                .compose(SchedulerTransformer(context))
    }

    //详情更多信息 POST
    fun getMore(context: Context, ordId: String): Observable<BaseDTO<String>> {
        val changeParams = HttpInstance().getInstance()!!.map
        // The key sent is orderId, while the parameter is named ordId.
        changeParams["orderId"] = ordId
        return HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).getMore(changeParams)
                .compose(SchedulerTransformer(context))
    }
}
