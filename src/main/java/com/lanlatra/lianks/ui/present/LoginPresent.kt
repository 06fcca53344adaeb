/*
 * Logs in from a login type, nickname, head image URL and union id, with no SMS code. The user
 * response goes to toLoginSuc when its code equals Constant.RESULT_SUCCESS_CODE and to toLoginErr
 * otherwise.
 */
package com.lanlatra.lianks.ui.present

import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.UserBean
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.net.http.RequestSubscriber
import com.lanlatra.lianks.ui.LoginActivity
import com.lanlatra.lianks.ui.model.LoginModel
import com.lanlatra.lianks.ui.view.LoginView

class LoginPresent : BasePresenter<LoginModel, LoginView>() {

    fun toLogin(context: LoginActivity,loginType:String,nickName:String,headImgUrl:String,unionId:String){
        model!!.toLogin(context,loginType,nickName,headImgUrl,unionId).subscribe(object : RequestSubscriber<BaseDTO<UserBean>>(){
            override fun _onSuccess(t: BaseDTO<UserBean>) {
                if (t.code== Constant.RESULT_SUCCESS_CODE){
                    view!!.toLoginSuc(t)
                }else{
                    view!!.toLoginErr(t)
                }
            }
        })
    }
}
