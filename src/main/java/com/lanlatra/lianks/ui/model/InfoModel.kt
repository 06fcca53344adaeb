/*
 * Builds request observables for reading the user's info, uploading an image as multipart parts
 * and submitting edited profile fields. Each method creates a SmartService from the retrofit of
 * HttpInstance().getInstance() and composes the call with a SchedulerTransformer made from the
 * given context.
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
import io.reactivex.Observable
import okhttp3.MultipartBody

class InfoModel : BaseModel {

    fun getUserInfo(context:Context):Observable<BaseDTO<UserBean>>{
        // Fixed path with no query parameters, appended directly to UrlUtils.getURL().
        val url = UrlUtils.getURL() + "api/user/info"
        return HttpInstance()
            .getInstance()!!
            .retrofit
            .create(SmartService::class.java)
            .getUserInfo(url)
            .compose(SchedulerTransformer(context))
    }

    fun tekelUploadImg(context:Context,partList:List<MultipartBody.Part>):Observable<BaseDTO<String>>{
        // No URL is built here, and the parts list goes as given to takeUploadImg.
        return HttpInstance()
            .getInstance()!!
            .retrofit
            .create(SmartService::class.java)
            .takeUploadImg(partList)
            .compose(SchedulerTransformer(context))
    }

    fun tekelUpInfo(context:Context,memberBirthday: String,
                    memberEmail: String,
                    memberGender: String,
                    memberId: String,
                    memberNick: String) : Observable<BaseDTO<String>> {
        // Birthday, email, gender and nickname travel in the instance's map under birthday, email,
        // sex and nickName.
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
