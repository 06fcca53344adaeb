/*
 * Fetches the message center summary as an Observable with a GET on UrlUtils.URL plus
 * "api/msg/center", through SmartService with SchedulerTransformer applied for the given context.
 * MineModel builds the same request.
 */
package com.lanlatra.lianks.ui.model

import android.content.Context

import com.lanlatra.common.ui.contract.BaseModel
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.MessageCenterBean
import com.lanlatra.lianks.net.UrlUtils
import com.lanlatra.lianks.net.http.HttpInstance
import com.lanlatra.lianks.net.http.SchedulerTransformer
import com.lanlatra.lianks.net.http.SmartService

import io.reactivex.Observable

class MessageCenterModel : BaseModel {
    //消息中心信息 GET
    fun getMessageCenter(context: Context): Observable<BaseDTO<MessageCenterBean>> {
        val url = UrlUtils.URL + "api/msg/center"
        return HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).getMessageCenter(url)
                .compose(SchedulerTransformer(context))
    }

}
