/*
 * Drives the profile screen by requesting user info, app adverts and the message-center summary
 * from the model and passing each reply to the view. Replies are split on
 * Constant.RESULT_SUCCESS_CODE. Model and view are dereferenced with !!, so both must be present
 * when a method is called and when its reply arrives.
 */
package com.lanlatra.lianks.ui.present

import android.content.Context

import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.lianks.bean.AdvertiesBean
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.MessageCenterBean
import com.lanlatra.lianks.bean.UserBean
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.net.http.RequestNotloadSubscriber
import com.lanlatra.lianks.net.http.RequestSubscriber
import com.lanlatra.lianks.ui.model.MineModel
import com.lanlatra.lianks.ui.view.MineView

class MinePresent : BasePresenter<MineModel, MineView>() {
    fun getUserInfo(context: Context) {
        model!!.getUserInfo(context).subscribe(object : RequestSubscriber<BaseDTO<UserBean>>() {
            override fun _onSuccess(t: BaseDTO<UserBean>) {
                if (t.code == Constant.RESULT_SUCCESS_CODE)
                    view!!.getUserInfoSuc(t)
                else
                    view!!.getUserInfoErr(t)
            }
        })
    }

    fun getAppAd(context: Context) {
        model!!.getAppAd(context).subscribe(object : RequestSubscriber<BaseDTO<List<AdvertiesBean>>>() {
            override fun _onSuccess(t: BaseDTO<List<AdvertiesBean>>) {
                // Unlike the other calls there is no error branch: a reply with any other code is
                // dropped and the view is told nothing.
                if (t.code == Constant.RESULT_SUCCESS_CODE)
                    view!!.getAppAdSuc(t)
            }
        })
    }

    fun getMessageCenter(context: Context) {
        // Uses RequestNotloadSubscriber, while the two calls above use RequestSubscriber.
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
