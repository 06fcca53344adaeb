package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.MessageCenterBean

/**
 * A single request with a Suc/Err pair.
 */
interface MessageCenterView : BaseView {
    fun getMessageCenterSuc(t: BaseDTO<MessageCenterBean>)
    fun getMessageCenterErr(t: BaseDTO<MessageCenterBean>)
}
