/*
 * Declares a single success callback that receives a BaseDTO<ProtocolBean>; it has no error
 * callback.
 */
package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.ProtocolBean

interface ProtocolsView : BaseView {

    fun gotoProtocolSuc(baseDTO: BaseDTO<ProtocolBean>)
}
