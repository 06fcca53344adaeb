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
    /**
     * pageNum and pageSize go to the model unchanged; this presenter checks neither range.
     */
    fun getMessageList(context: Context, pageNum: Int, pageSize: Int) {
        model!!.getMessageList(context, pageNum, pageSize).subscribe(object : RequestNotloadSubscriber<BaseDTO<Page<MessageCenterContentBean>>>() {
            override fun _onSuccess(t: BaseDTO<Page<MessageCenterContentBean>>) {
                if (t.code == Constant.RESULT_SUCCESS_CODE)
                    // Only an exact RESULT_SUCCESS_CODE counts as success; any other code goes to
                    // getMessageListErr.
                    view!!.getMessageListSuc(t)
                else
                    view!!.getMessageListErr(t)
            }
        })
    }

    fun getHDMessageList(context: Context, pageNum: Int, pageSize: Int) {
        // The HD list has the same response type, but its results go to separate HD callbacks.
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
