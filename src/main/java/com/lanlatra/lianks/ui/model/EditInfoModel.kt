/*
 * Builds the observable that submits edited profile fields through SmartService.tekelUpInfo,
 * composed with a SchedulerTransformer made from the given context.
 */
package com.lanlatra.lianks.ui.model

import android.content.Context
import com.lanlatra.common.ui.contract.BaseModel
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.net.http.HttpInstance
import com.lanlatra.lianks.net.http.SchedulerTransformer
import com.lanlatra.lianks.net.http.SmartService
import io.reactivex.Observable

class EditInfoModel : BaseModel {
    fun tekelUpInfo( context:Context, memberBirthday: String,
                 memberEmail: String,
                 memberGender: String,
                 memberId: String,
                 memberNick: String) : Observable<BaseDTO<String>> {
    // Birthday, email, gender and nickname are put in the instance's map under birthday, email,
    // sex and nickName, and this map, not a URL, carries the request parameters.
    val map = HttpInstance().getInstance()!!.map
    map["birthday"] = memberBirthday
    map["email"] = memberEmail
    map["sex"] = memberGender
    map["nickName"] = memberNick
    return HttpInstance()
        .getInstance()!!
        .retrofit
        .create(SmartService::class.java)
        .tekelUpInfo(map)
        .compose(SchedulerTransformer(context))
}


}
