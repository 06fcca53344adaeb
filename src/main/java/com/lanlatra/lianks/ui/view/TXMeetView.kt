/*
 * Declares one success callback whose payload is an Int wrapped in BaseDTO.
 */
package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO

interface TXMeetView : BaseView {
    fun getTXLiveStatusSuc(t: BaseDTO<Int>)
}
