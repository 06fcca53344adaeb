/*
 * Fetches the data for the personal index page as an Observable of Page<MyBean>, through
 * SmartService from HttpInstance's Retrofit with SchedulerTransformer applied.
 */
package com.lanlatra.lianks.ui.model

import android.content.Context

import com.lanlatra.common.ui.contract.BaseModel
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.MyBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.net.UrlUtils
import com.lanlatra.lianks.net.http.HttpInstance
import com.lanlatra.lianks.net.http.SchedulerTransformer
import com.lanlatra.lianks.net.http.SmartService

import io.reactivex.Observable

class MyModel : BaseModel {
    //用户基本信息 GET
    fun getMyIndexInfo(context: Context): Observable<BaseDTO<Page<MyBean>>> {
        // The path is fixed and has no query, so the only input that varies is the context given
        // to SchedulerTransformer.
        val url = UrlUtils.URL +"api/user/info/getMyIndexInfo"
        return HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).getMyIndexInfo(url)
                .compose(SchedulerTransformer(context))
    }

}
