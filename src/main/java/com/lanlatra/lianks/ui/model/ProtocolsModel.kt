/*
 * Fetches one protocol by code and type through Retrofit's SmartService, and returns its
 * Observable after composing a SchedulerTransformer built from the caller's context.
 */
package com.lanlatra.lianks.ui.model

import android.content.Context

import com.lanlatra.common.ui.contract.BaseModel
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.ProtocolBean
import com.lanlatra.lianks.net.http.HttpInstance
import com.lanlatra.lianks.net.http.SchedulerTransformer
import com.lanlatra.lianks.net.http.SmartService

import io.reactivex.Observable

class ProtocolsModel : BaseModel {
    fun gotoProtocol(context: Context, code: String, type: String): Observable<BaseDTO<ProtocolBean>> {
        // Both arguments go into this map as Strings; !! throws NullPointerException when instance
        // is null.
        val map = HttpInstance().instance!!.map
        map["code"] = code
        map["type"] = type
        return HttpInstance().instance!!.retrofit.create(SmartService::class.java).gotoProtocol(map)
                .compose(SchedulerTransformer(context))
    }
}
