package com.lanlatra.lianks.ui.view

import com.jianguo.timedialog.GenderDialog
import com.jianguo.timedialog.TimePickerDialog
import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.UserBean

interface InfoView : BaseView {
    /**
     * The originating dialog is passed along with the picked value in millseconds.
     */
    fun onDateSet(timePickerView: TimePickerDialog?, millseconds: Long)
    /**
     * Both the chosen label and its index are passed, so either can be stored.
     */
    fun onGenderDateSet(mGenderDialog: GenderDialog?, name: String?, index: Int)

    //获取用户信息
    fun getUserInfoSuc(t: BaseDTO<UserBean>)
    fun getUserInfoErr(t: BaseDTO<UserBean>)

    //修改个人信息
    fun tekelUpInfoSuc(dto: BaseDTO<String>)
    fun tekelUpInfoErr(dto: BaseDTO<String>)

    //上传用户头像
    fun uploadImgSuc(t: BaseDTO<String>)
    /**
     * Upload results use a String payload on both paths.
     */
    fun uploadImgErr(t: BaseDTO<String>)
}
