/*
 * Builds the login request observable from the login type, nickname, head image URL and unionId,
 * composed with a SchedulerTransformer made from the LoginActivity.
 */
package com.lanlatra.lianks.ui.model

import com.lanlatra.common.ui.contract.BaseModel
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.UserBean
import com.lanlatra.lianks.net.http.HttpInstance
import com.lanlatra.lianks.net.http.SchedulerTransformer
import com.lanlatra.lianks.net.http.SmartService
import com.lanlatra.lianks.ui.LoginActivity
import io.reactivex.Observable

class LoginModel : BaseModel {
    fun toLogin(context:LoginActivity, loginType: String,nickName:String,headImgUrl:String,unionId:String) : Observable<BaseDTO<UserBean>> {
        // All four arguments go in the instance's map under keys matching their names, and a null
        // from getInstance() throws NullPointerException at the !!.
        val map = HttpInstance().getInstance()!!.map
        map["loginType"] = loginType
        map["nickName"] = nickName
        map["headImgUrl"] = headImgUrl
        map["unionId"] = unionId
        return HttpInstance()
            .getInstance()!!
            .retrofit
            .create(SmartService::class.java)
            .toLogin(map)
            .compose(SchedulerTransformer(context))
    }

}
