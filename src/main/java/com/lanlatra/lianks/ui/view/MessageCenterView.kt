/*
 * Declares a success callback and an error callback, and both receive a
 * BaseDTO<MessageCenterBean>.
 */
package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.MessageCenterBean

interface MessageCenterView : BaseView {
    fun getMessageCenterSuc(t: BaseDTO<MessageCenterBean>)
    fun getMessageCenterErr(t: BaseDTO<MessageCenterBean>)
}
