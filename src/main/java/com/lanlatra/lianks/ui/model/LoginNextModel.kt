/*
 * Builds the two requests of the phone-code login step as RxJava Observables: one asks the server
 * for a verification code, the other posts the login form. Both get a SmartService from the
 * Retrofit held by HttpInstance().getInstance() and wrap the call with SchedulerTransformer, given
 * the caller's context.
 */
package com.lanlatra.lianks.ui.model

import android.content.Context

import com.lanlatra.common.ui.contract.BaseModel
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.UserBean
import com.lanlatra.lianks.net.UrlUtils
import com.lanlatra.lianks.net.http.HttpInstance
import com.lanlatra.lianks.net.http.SchedulerTransformer
import com.lanlatra.lianks.net.http.SmartService
import com.lanlatra.lianks.ui.LoginNextActivity

import io.reactivex.Observable

class LoginNextModel : BaseModel {
    //获取验证码 GET
    fun getSmsCode(context: Context, phone: String?): Observable<BaseDTO<String>> {
        // The phone is joined into the query as it stands, so a null phone becomes the text "null"
        // through Kotlin string concatenation.
        val url = UrlUtils.URL + "oauth/validCode?phone=" + phone
        return HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).getSmsCode(url)
            .compose(SchedulerTransformer(context))
    }

    //去登录
    fun toLogin(
        context: LoginNextActivity,
        smsCode: String,
        phone: String?,
        loginType: String,
        nickName: String,
        headImgUrl: String,
        unionId: String
    ): Observable<BaseDTO<UserBean>> {
        val changeParams = HttpInstance().getInstance()!!.map
        // Type "3" sends only the code, the phone and the type; any other type also sends
        // nickName, headImgUrl and unionId. In both branches phone!! throws if the phone is null.
        if (loginType == "3") {
            changeParams["validCode"] = smsCode
            changeParams["phone"] = phone!!
            changeParams["loginType"] = "3"
        } else {
            changeParams["validCode"] = smsCode
            changeParams["phone"] = phone!!
            changeParams["loginType"] = loginType
            changeParams["nickName"] = nickName
            changeParams["headImgUrl"] = headImgUrl
            changeParams["unionId"] = unionId
        }
        return HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java)
            .toLogin(changeParams).compose(SchedulerTransformer(context))
    }
}
