/*
 * Declares profile-screen callbacks: the results of the date and gender pickers, plus success and
 * error pairs for loading a UserBean, updating the profile and uploading an image, where the last
 * two report a string.
 */
package com.lanlatra.lianks.ui.view

import com.jianguo.timedialog.GenderDialog
import com.jianguo.timedialog.TimePickerDialog
import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.UserBean

interface InfoView : BaseView {
    /**
     * The dialog arguments are nullable, so implementations receive the picked value even without
     * a dialog reference.
     */
    fun onDateSet(timePickerView: TimePickerDialog?, millseconds: Long)
    fun onGenderDateSet(mGenderDialog: GenderDialog?, name: String?, index: Int)

    //获取用户信息
    fun getUserInfoSuc(t: BaseDTO<UserBean>)
    fun getUserInfoErr(t: BaseDTO<UserBean>)

    //修改个人信息
    fun tekelUpInfoSuc(dto: BaseDTO<String>)
    fun tekelUpInfoErr(dto: BaseDTO<String>)

    //上传用户头像
    fun uploadImgSuc(t: BaseDTO<String>)
    fun uploadImgErr(t: BaseDTO<String>)
}
