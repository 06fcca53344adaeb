/*
 * Declares success and error pairs for requesting an SMS code, which yields a string, and for
 * logging in, which yields a UserBean.
 */
package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.UserBean

interface LoginNextView : BaseView {

    //获取验证码
    fun getSmsCodeSuc(t: BaseDTO<String>)
    fun getSmsCodeErr(t: BaseDTO<String>)

    //登录验证码
    fun toLoginSuc(t: BaseDTO<UserBean>)
    fun toLoginErr(t: BaseDTO<UserBean>)

}
