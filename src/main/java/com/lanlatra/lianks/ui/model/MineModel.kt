/*
 * Collects the three GET requests of the personal page (user info, the advert list and the message
 * center), each as an Observable from HttpInstance's Retrofit SmartService, composed with
 * SchedulerTransformer for the caller's context. None of them takes an argument besides the
 * context, so their URLs are fixed.
 */
package com.lanlatra.lianks.ui.model

import android.content.Context

import com.lanlatra.common.ui.contract.BaseModel
import com.lanlatra.lianks.bean.AdvertiesBean
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.MessageCenterBean
import com.lanlatra.lianks.bean.UserBean
import com.lanlatra.lianks.net.UrlUtils
import com.lanlatra.lianks.net.http.HttpInstance
import com.lanlatra.lianks.net.http.SchedulerTransformer
import com.lanlatra.lianks.net.http.SmartService

import io.reactivex.Observable

class MineModel : BaseModel {
    //获取用户基本信息 GET
    fun getUserInfo(context: Context): Observable<BaseDTO<UserBean>> {
        val url = UrlUtils.URL + "api/user/info"
        return HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).getUserInfo(url)
                .compose(SchedulerTransformer(context))
    }

    //广告列表 GET
    fun getAppAd(context: Context): Observable<BaseDTO<List<AdvertiesBean>>> {
        // site and systemType are fixed at 1 in the query, so this method cannot ask for adverts
        // of another site or system type.
        val url = UrlUtils.URL + "api/ad/list?site=1&systemType=1"
        return HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).getAppAd(url)
                .compose(SchedulerTransformer(context))
    }

    //消息中心信息 GET
    fun getMessageCenter(context: Context): Observable<BaseDTO<MessageCenterBean>> {
        val url = UrlUtils.URL + "api/msg/center"
        return HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).getMessageCenter(url)
                .compose(SchedulerTransformer(context))
    }

}
