/*
 * Requests a protocol document by code and type and hands a successful ProtocolBean response to
 * the view.
 */
package com.lanlatra.lianks.ui.present

import android.content.Context

import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.ProtocolBean
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.net.http.RequestSubscriber
import com.lanlatra.lianks.ui.model.ProtocolsModel
import com.lanlatra.lianks.ui.view.ProtocolsView

class ProtocolsPrensent : BasePresenter<ProtocolsModel, ProtocolsView>() {

    fun gotoProtocol(context: Context, code: String, type: String) {
        model!!.gotoProtocol(context, code, type)
            .subscribe(object : RequestSubscriber<BaseDTO<ProtocolBean>>() {
                override fun _onSuccess(baseDTO: BaseDTO<ProtocolBean>) {
                    // Responses with any other code are dropped, and gotoProtocolSuc is the only
                    // view method this presenter calls.
                    if (baseDTO.code == Constant.RESULT_SUCCESS_CODE) {
                        view!!.gotoProtocolSuc(baseDTO)
                    }
                }
            })
    }
}
