/*
 * Builds request observables for a paged collection list and for adding or removing a like. Each
 * method creates a SmartService from the retrofit of HttpInstance().getInstance() and composes the
 * call with a SchedulerTransformer made from the given context. The list request passes its
 * parameters in the URL, while the like requests pass them in the instance's map.
 */
package com.lanlatra.lianks.ui.model

import android.content.Context
import com.lanlatra.common.ui.contract.BaseModel
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.net.UrlUtils
import com.lanlatra.lianks.net.http.HttpInstance
import com.lanlatra.lianks.net.http.SchedulerTransformer
import com.lanlatra.lianks.net.http.SmartService
import io.reactivex.Observable

class CollectCourModel : BaseModel {
    fun getCollectList(context:Context,pageNum:Int,type:Int): Observable<BaseDTO<Page<CourBean>>>{
        // pageNum=2 and type=3 append api/collections/list?pageNum=2&pageSize=10&sourceType=3
        // directly to UrlUtils.getURL(), and the page size is fixed at 10.
        val url = UrlUtils.getURL() +
                "api/collections/list?" +
                "pageNum="+ pageNum  +
                "&pageSize=10" +
                "&sourceType=" + type
        return HttpInstance()
            .getInstance()!!
            .retrofit
            .create(SmartService::class.java)
            .getCollectList(url)
            .compose(SchedulerTransformer(context))
    }

    fun addLike(context:Context,clubId: String):Observable<BaseDTO<Void>>{
        // clubId is sent as sourceId with sourceType fixed at 1, and cancelLike fills the same two
        // keys.
        val map = HttpInstance().getInstance()!!.map
        map["sourceId"] = clubId
        map["sourceType"] = 1

        return HttpInstance()
            .getInstance()!!
            .retrofit
            .create(SmartService::class.java)
            .addLike(map)
            .compose(SchedulerTransformer(context))
    }


    fun cancelLike(context:Context,clubId: String):Observable<BaseDTO<Void>>{
        val map = HttpInstance().getInstance()!!.map
        map["sourceId"] = clubId
        map["sourceType"] = 1

        return HttpInstance()
            .getInstance()!!
            .retrofit
            .create(SmartService::class.java)
            .cancelLike(map)
            .compose(SchedulerTransformer(context))
    }


}
