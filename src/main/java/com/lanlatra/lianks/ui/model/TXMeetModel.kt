/*
 * Asks for the live status of one product's room by building a liveStatus URL and sending it
 * through SmartService with a SchedulerTransformer.
 */
package com.lanlatra.lianks.ui.model

import android.content.Context

import com.lanlatra.common.ui.contract.BaseModel
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.net.UrlUtils
import com.lanlatra.lianks.net.http.HttpInstance
import com.lanlatra.lianks.net.http.SchedulerTransformer
import com.lanlatra.lianks.net.http.SmartService

import io.reactivex.Observable

class TXMeetModel : BaseModel {

    /**
     * 获取直播间状态
     */
    fun getTXLiveStatus(context: Context, productId: String): Observable<BaseDTO<Int>> {
        // productId is appended as given, and the reply carries the status as an Int inside
        // BaseDTO.
        val url = UrlUtils.URL + "api/live/liveStatus?productId=" + productId
        return HttpInstance().instance!!.retrofit.create(SmartService::class.java).getTXLiveStatus(url)
                .compose(SchedulerTransformer(context))
    }

}
