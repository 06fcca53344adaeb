package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.ProtocolBean

/**
 * A single success callback; no error callback is declared.
 */
interface ProtocolsView : BaseView {

    /**
     * Delivers a ProtocolBean.
     */
    fun gotoProtocolSuc(baseDTO: BaseDTO<ProtocolBean>)
}
