/*
 * Declares success and error callbacks for a profile update, and both receive a BaseDTO<String>.
 */
package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO

interface EditInfoView : BaseView {
    //修改个人信息
    fun tekelUpInfoSuc(dto: BaseDTO<String>)
    fun tekelUpInfoErr(dto: BaseDTO<String>)
}
