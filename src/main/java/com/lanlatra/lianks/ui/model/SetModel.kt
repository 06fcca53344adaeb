/*
 * Sends logout and link-configuration requests. Each joins a fixed path onto UrlUtils.URL, passes
 * the full URL to SmartService and composes a SchedulerTransformer built from the caller's
 * context.
 */
package com.lanlatra.lianks.ui.model

import android.content.Context

import com.lanlatra.common.ui.contract.BaseModel
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.LinkConfigBean
import com.lanlatra.lianks.net.UrlUtils
import com.lanlatra.lianks.net.http.HttpInstance
import com.lanlatra.lianks.net.http.SchedulerTransformer
import com.lanlatra.lianks.net.http.SmartService

import io.reactivex.Observable

class SetModel : BaseModel {
    fun logout(context: Context): Observable<BaseDTO<String>> {
        // The path is appended without a leading slash, so UrlUtils.URL has to end with "/" for
        // the URL to be well formed.
        val url = UrlUtils.URL + "oauth/logout"
        return HttpInstance().instance!!.retrofit.create(SmartService::class.java).logout(url)
                .compose(SchedulerTransformer(context))
    }

    fun linkConfig(context: Context): Observable<BaseDTO<LinkConfigBean>> {
        val url = UrlUtils.URL + "other/linkConfig"
        return HttpInstance().instance!!.retrofit.create(SmartService::class.java).linkConfig(url)
                .compose(SchedulerTransformer(context))
    }
}
