/*
 * Connects a settings view to its model for two requests, logout and linkConfig, each subscribed
 * with a RequestSubscriber and answered through the view. The model and view from BasePresenter
 * are read with !!, so they must be attached before either call.
 */
package com.lanlatra.lianks.ui.present

import android.content.Context

import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.LinkConfigBean
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.net.http.RequestSubscriber
import com.lanlatra.lianks.ui.model.SetModel
import com.lanlatra.lianks.ui.view.SetView

class SetPresent : BasePresenter<SetModel, SetView>() {
    fun logout(context: Context) {
        model!!.logout(context).subscribe(object : RequestSubscriber<BaseDTO<String>>() {
            override fun _onSuccess(baseDTO: BaseDTO<String>) {
                // The logout result is split on Constant.RESULT_SUCCESS_CODE into logoutSuc or
                // logoutErr, and the same DTO goes to either one.
                if (baseDTO.code == Constant.RESULT_SUCCESS_CODE) {
                    view!!.logoutSuc(baseDTO)
                } else {
                    view!!.logoutErr(baseDTO)
                }
            }
        })
    }

    fun linkConfig(context: Context) {
        model!!.linkConfig(context).subscribe(object : RequestSubscriber<BaseDTO<LinkConfigBean>>() {
            override fun _onSuccess(baseDTO: BaseDTO<LinkConfigBean>) {
                if (baseDTO.code == Constant.RESULT_SUCCESS_CODE) {
                    view!!.linkConfigSuc(baseDTO)
                } else {
                    view!!.linkConfigSuc(baseDTO)
                }
            }
        })
    }

}
