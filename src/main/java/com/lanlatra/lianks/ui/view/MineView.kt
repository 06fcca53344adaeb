/*
 * Declares success and error pairs for a MessageCenterBean and a UserBean, plus a success-only
 * advert callback.
 */
package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.AdvertiesBean
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.MessageCenterBean
import com.lanlatra.lianks.bean.UserBean

interface MineView : BaseView {

    fun getMessageCenterSuc(t: BaseDTO<MessageCenterBean>)
    fun getMessageCenterErr(t: BaseDTO<MessageCenterBean>)

    fun getUserInfoSuc(t: BaseDTO<UserBean>)
    fun getUserInfoErr(t: BaseDTO<UserBean>)

    /**
     * Takes a read-only List, unlike the ArrayList payloads used by other views.
     */
    fun getAppAdSuc(t: BaseDTO<List<AdvertiesBean>>)
}
