/*
 * Builds request observables for a paged collection list typed as TutorBean pages and for adding
 * or removing a like, all with sourceType fixed at 1. Each method creates a SmartService from the
 * retrofit of HttpInstance().getInstance() and composes the call with a SchedulerTransformer made
 * from the given context.
 */
package com.lanlatra.lianks.ui.model

import android.content.Context
import com.lanlatra.common.ui.contract.BaseModel
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.TutorBean
import com.lanlatra.lianks.net.UrlUtils
import com.lanlatra.lianks.net.http.HttpInstance
import com.lanlatra.lianks.net.http.SchedulerTransformer
import com.lanlatra.lianks.net.http.SmartService
import io.reactivex.Observable

class CollectTeacherModel:BaseModel {
    fun getCollectList(context:Context,pageNum:Int):Observable<BaseDTO<Page<TutorBean>>>{
        // Only the page number varies: pageNum=3 appends
        // api/collections/list?pageNum=3&pageSize=10&sourceType=1 directly to UrlUtils.getURL().
        val url = UrlUtils.getURL() +
                "api/collections/list?" +
                "pageNum="+ pageNum  +
                "&pageSize=10&sourceType=1"
        return HttpInstance()
            .getInstance()!!
            .retrofit
            .create(SmartService::class.java)
            .getCollectTutorList(url)
            .compose(SchedulerTransformer(context))
    }

    fun addLike(context:Context,clubId: String):Observable<BaseDTO<Void>>{
        // Parameters go in the instance's map, with clubId as sourceId, and a null from
        // getInstance() throws NullPointerException at the !!.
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
