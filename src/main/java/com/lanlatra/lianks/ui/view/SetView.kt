/*
 * Declares success and error callbacks for logout, both taking a string payload, plus a
 * success-only callback for a LinkConfigBean.
 */
package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.LinkConfigBean

interface SetView : BaseView {
    fun logoutSuc(baseDTO: BaseDTO<String>)

    fun logoutErr(baseDTO: BaseDTO<String>)

    //链接配置
    fun linkConfigSuc(baseDTO: BaseDTO<LinkConfigBean>)
}
