/*
 * Loads the message-center summary through the model and hands the reply to the view, using
 * getMessageCenterSuc when the code equals Constant.RESULT_SUCCESS_CODE and getMessageCenterErr
 * for any other code. Model and view are dereferenced with !!, so a detached presenter throws
 * NullPointerException.
 */
package com.lanlatra.lianks.ui.present

import android.content.Context

import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.MessageCenterBean
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.net.http.RequestNotloadSubscriber
import com.lanlatra.lianks.ui.model.MessageCenterModel
import com.lanlatra.lianks.ui.view.MessageCenterView

class MessageCenterPresent : BasePresenter<MessageCenterModel, MessageCenterView>() {
    fun getMessageCenter(context: Context) {
        model!!.getMessageCenter(context).subscribe(object : RequestNotloadSubscriber<BaseDTO<MessageCenterBean>>() {
            override fun _onSuccess(t: BaseDTO<MessageCenterBean>) {
                if (t.code == Constant.RESULT_SUCCESS_CODE)
                    view!!.getMessageCenterSuc(t)
                else
                    view!!.getMessageCenterErr(t)
            }
        })
    }
}
