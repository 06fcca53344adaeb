package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO

/**
 * Only a status query is declared here.
 */
interface TXMeetView : BaseView {
    /**
     * The status arrives as an Int.
     */
    fun getTXLiveStatusSuc(t: BaseDTO<Int>)
}
