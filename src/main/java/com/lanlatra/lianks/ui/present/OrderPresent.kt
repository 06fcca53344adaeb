/*
 * Loads a page of orders filtered by status and fetches the "more" text for one order. It passes
 * the results of the model's requests to the view.
 */
package com.lanlatra.lianks.ui.present

import android.content.Context

import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.common.utils.LogUtils
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.OrderBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.net.http.RequestSubscriber
import com.lanlatra.lianks.ui.model.OrderModel
import com.lanlatra.lianks.ui.view.OrderView

class OrderPresent : BasePresenter<OrderModel, OrderView>() {

    fun getOrderList(context: Context, pageNum: Int, orderStatus: Int) {
        model!!.getOrderList(context, pageNum, orderStatus)
            .subscribe(object : RequestSubscriber<BaseDTO<Page<OrderBean>>>() {
                override fun _onSuccess(t: BaseDTO<Page<OrderBean>>) {
                   LogUtils.loge("(t.code==========="+t.code!!)
                    // Any code other than the success constant goes to getOrderListErr with the
                    // full response.
                    if (t.code == Constant.RESULT_SUCCESS_CODE) {
                        view!!.getOrderListSuc(t!!)
                    } else {
                        view!!.getOrderListErr(t!!)
                    }
                }
            })
    }

    /**
     *  获取更多查看
     */
    fun gotoMore(context: Context, ordId: String) {
        model!!.getMore(context, ordId).subscribe(object : RequestSubscriber<BaseDTO<String>>() {
            override fun _onSuccess(baseDTO: BaseDTO<String>) {
                // Only a success code reaches the view. Failed responses get no callback here, so
                // the view is never told about them.
                if (baseDTO.code == Constant.RESULT_SUCCESS_CODE) {
                    view!!.getOrderMoreSuc(baseDTO)
                }
            }
        })
    }

}
