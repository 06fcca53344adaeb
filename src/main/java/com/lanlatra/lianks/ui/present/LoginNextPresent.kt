/*
 * Handles a login step that first requests an SMS code for a phone number and then logs in with
 * that code plus login type, nickname, head image URL and union id. Both calls send success-code
 * responses to the view's Suc method and every other code to its Err method.
 */
package com.lanlatra.lianks.ui.present

import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.UserBean
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.net.http.RequestSubscriber
import com.lanlatra.lianks.ui.LoginNextActivity
import com.lanlatra.lianks.ui.model.LoginNextModel
import com.lanlatra.lianks.ui.view.LoginNextView

class LoginNextPresent : BasePresenter<LoginNextModel, LoginNextView>() {

    fun getSmsCode(context: LoginNextActivity,phone:String?){
        model!!.getSmsCode(context,phone).subscribe(object :RequestSubscriber<BaseDTO<String>>(){
            override fun _onSuccess(t: BaseDTO<String>) {
                if (t.code==Constant.RESULT_SUCCESS_CODE){
                    view!!.getSmsCodeSuc(t)
                }else{
                    view!!.getSmsCodeErr(t)
                }
            }
        })
    }

    /**
     * phone may be null and is passed to the model unchanged, as in getSmsCode; the other
     * arguments are non-null.
     */
    fun toLogin(context: LoginNextActivity,smsCode:String,phone:String?,loginType:String,nickName:String,headImgUrl:String,unionId:String){
        model!!.toLogin(context,smsCode,phone,loginType,nickName,headImgUrl,unionId).subscribe(object :RequestSubscriber<BaseDTO<UserBean>>(){
            override fun _onSuccess(t: BaseDTO<UserBean>) {
                if (t.code==Constant.RESULT_SUCCESS_CODE){
                    view!!.toLoginSuc(t)
                }else{
                    view!!.toLoginErr(t)
                }
            }
        })
    }

}
