package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.UserBean

/**
 * The SMS code and login steps each have their own Suc/Err pair.
 */
interface LoginNextView : BaseView {

    //获取验证码
    fun getSmsCodeSuc(t: BaseDTO<String>)
    fun getSmsCodeErr(t: BaseDTO<String>)

    //登录验证码
    fun toLoginSuc(t: BaseDTO<UserBean>)
    /**
     * A successful login delivers a UserBean, with the same type on failure.
     */
    fun toLoginErr(t: BaseDTO<UserBean>)

}
