/*
 * Declares only the login success and error callbacks, and each receives a BaseDTO<UserBean>.
 */
package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.UserBean

interface LoginView : BaseView {

    //登录验证码
    fun toLoginSuc(t: BaseDTO<UserBean>)
    fun toLoginErr(t: BaseDTO<UserBean>)

}
