/*
 * Fetches two paged message lists through the model, a plain list and an HD list. Each reply goes
 * to its own success or error callback on the view, chosen by comparing the reply code with
 * Constant.RESULT_SUCCESS_CODE. Both methods pass pageNum and pageSize through unchanged with no
 * range check, so the model and server decide what a valid page is.
 */
package com.lanlatra.lianks.ui.present

import android.content.Context

import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.MessageCenterContentBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.net.http.RequestNotloadSubscriber
import com.lanlatra.lianks.ui.model.MessageListModel
import com.lanlatra.lianks.ui.view.MessageListView

class MessageListPresent : BasePresenter<MessageListModel, MessageListView>() {
    fun getMessageList(context: Context, pageNum: Int, pageSize: Int) {
        model!!.getMessageList(context, pageNum, pageSize).subscribe(object : RequestNotloadSubscriber<BaseDTO<Page<MessageCenterContentBean>>>() {
            override fun _onSuccess(t: BaseDTO<Page<MessageCenterContentBean>>) {
                if (t.code == Constant.RESULT_SUCCESS_CODE)
                    view!!.getMessageListSuc(t)
                else
                    view!!.getMessageListErr(t)
            }
        })
    }

    fun getHDMessageList(context: Context, pageNum: Int, pageSize: Int) {
        // Same flow as getMessageList, but through the HD model call and the HD view callbacks, so
        // the two lists' results never mix.
        model!!.getHDMessageList(context, pageNum, pageSize).subscribe(object : RequestNotloadSubscriber<BaseDTO<Page<MessageCenterContentBean>>>() {
            override fun _onSuccess(t: BaseDTO<Page<MessageCenterContentBean>>) {
                if (t.code == Constant.RESULT_SUCCESS_CODE)
                    view!!.getHDMessageListSuc(t)
                else
                    view!!.getHDMessageListErr(t)
            }
        })
    }
}
