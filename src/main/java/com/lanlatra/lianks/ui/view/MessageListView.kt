/*
 * Declares success and error pairs for two paged MessageCenterContentBean lists, one for system
 * messages and one for interactive messages, which share one payload type and differ only by
 * method name.
 */
package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.MessageCenterContentBean
import com.lanlatra.lianks.bean.Page

interface MessageListView : BaseView {

// 系统消息
fun getMessageListSuc(t: BaseDTO<Page<MessageCenterContentBean>>)
    fun getMessageListErr(t: BaseDTO<Page<MessageCenterContentBean>>)

    //互动消息
    fun getHDMessageListSuc(t: BaseDTO<Page<MessageCenterContentBean>>)
    fun getHDMessageListErr(t: BaseDTO<Page<MessageCenterContentBean>>)
}
