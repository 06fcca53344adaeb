/*
 * Builds request observables for collection tags and for a paged collection list filtered by
 * source and product type. Both put their parameters in a URL built on UrlUtils.getURL(), create a
 * SmartService from the retrofit of HttpInstance().getInstance(), and compose the call with a
 * SchedulerTransformer made from the given context.
 */
package com.lanlatra.lianks.ui.model

import android.content.Context
import com.lanlatra.common.ui.contract.BaseModel
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.TrainHBean
import com.lanlatra.lianks.net.UrlUtils
import com.lanlatra.lianks.net.http.HttpInstance
import com.lanlatra.lianks.net.http.SchedulerTransformer
import com.lanlatra.lianks.net.http.SmartService
import io.reactivex.Observable

class FavLessonModel : BaseModel {

    fun getCollectTags( context: Context):Observable<BaseDTO<ArrayList<TrainHBean>>>{
        // Takes no query parameters, and the tags come back as an ArrayList of TrainHBean.
        val url = UrlUtils.getURL() + "api/collections/tags"
        return HttpInstance()
            .getInstance()!!
            .retrofit
            .create(SmartService::class.java)
            .getCollectTags(url)
            .compose(SchedulerTransformer(context))
    }



    fun getCollectList(context:Context,pageNum:Int,type:Int,productType:String): Observable<BaseDTO<Page<CourBean>>>{
        // pageNum=1, type=2 and productType "a" give
        // api/collections/list?pageNum=1&pageSize=10&sourceType=2&productType=a.
        val url = UrlUtils.getURL() +
                "api/collections/list?" +
                "pageNum="+ pageNum  +
                "&pageSize=10" +
                "&sourceType=" + type +
                "&productType=" + productType
        return HttpInstance()
            .getInstance()!!
            .retrofit
            .create(SmartService::class.java)
            .getCollectList(url)
            .compose(SchedulerTransformer(context))
    }

}
