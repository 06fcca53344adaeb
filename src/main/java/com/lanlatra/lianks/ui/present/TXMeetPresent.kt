/*
 * Fetches a live status for a product through the model and passes the response, which carries an
 * Int payload, to the view.
 */
package com.lanlatra.lianks.ui.present

import android.content.Context

import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.net.http.RequestSubscriber
import com.lanlatra.lianks.ui.model.TXMeetModel
import com.lanlatra.lianks.ui.view.TXMeetView

/**
 * 腾讯云会议
 */
class TXMeetPresent : BasePresenter<TXMeetModel, TXMeetView>() {

    fun getTXLiveStatus(context: Context, productId: String) {

        getModel()!!.getTXLiveStatus(context, productId).subscribe(object : RequestSubscriber<BaseDTO<Int>>() {

            override fun _onSuccess(t: BaseDTO<Int>) {
                // Both branches call getTXLiveStatusSuc, so the view receives failed responses too
                // and must read t.code itself.
                if (t.code == Constant.RESULT_SUCCESS_CODE) {

                    getView()!!.getTXLiveStatusSuc(t)
                } else {

                    getView()!!.getTXLiveStatusSuc(t)
                }
            }
        })
    }
}
