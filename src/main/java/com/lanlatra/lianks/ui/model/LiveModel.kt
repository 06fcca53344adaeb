/*
 * Builds request observables for the live screens: top items, paged live lists, the current and
 * packTop lists, and version information. Every method appends a path, plus a query for the paged
 * lists, to UrlUtils.getURL(). Each then creates a SmartService from the retrofit of
 * HttpInstance().getInstance() and composes the call with a SchedulerTransformer made from the
 * given context. The class holds no fields, so nothing is kept between calls.
 */
package com.lanlatra.lianks.ui.model

import android.content.Context
import com.lanlatra.common.ui.contract.BaseModel
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.LunBoBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.VersionBean
import com.lanlatra.lianks.net.UrlUtils
import com.lanlatra.lianks.net.http.HttpInstance
import com.lanlatra.lianks.net.http.SchedulerTransformer
import com.lanlatra.lianks.net.http.SmartService
import io.reactivex.Observable

class LiveModel: BaseModel {

    fun getLiveHorList(context:Context): Observable<BaseDTO<Page<LunBoBean>>> {
        // Returns a Page of LunBoBean, not CourBean like the other lists here.
        val url = UrlUtils.getURL() + "api/live/top"
        return HttpInstance()
            .getInstance()!!
            .retrofit
            .create(SmartService::class.java)
            .getLiveHorList(url)
            .compose(SchedulerTransformer(context))
    }


    fun getLiveList(context:Context,type: String,pageSize: Int,pageNum: Int,ord:String,isPast: Int): Observable<BaseDTO<Page<CourBean>>> {
        // The caller sets the page size: type "1", pageSize=10, pageNum=2, ord "x" and isPast=0
        // give api/live/list?liveType=1&pageSize=10&pageNum=2&orderBy=x&isPast=0.
        val url = UrlUtils.getURL() +
                "api/live/list?liveType="+type +
                "&pageSize="+pageSize +
                "&pageNum="+pageNum +
                "&orderBy="+ord+
                "&isPast="+isPast
        return HttpInstance()
            .getInstance()!!
            .retrofit
            .create(SmartService::class.java)
            .getLiveList(url)
            .compose(SchedulerTransformer(context))
    }
    fun getkcLiveList(context:Context,type: String,pageSize: Int,pageNum: Int,ord:String,isPast: Int): Observable<BaseDTO<Page<CourBean>>> {
        // Builds the same URL as getLiveList from the same arguments, and only the SmartService
        // method called, getkcLiveList, differs.
        val url = UrlUtils.getURL() +
                "api/live/list?liveType="+type +
                "&pageSize="+pageSize +
                "&pageNum="+pageNum +
                "&orderBy="+ord+
                "&isPast="+isPast
        return HttpInstance()
            .getInstance()!!
            .retrofit
            .create(SmartService::class.java)
            .getkcLiveList(url)
            .compose(SchedulerTransformer(context))
    }

    fun getLiveNowList(context:Context): Observable<BaseDTO<ArrayList<CourBean>>> {
        // Unpaged, so the result is an ArrayList of CourBean rather than a Page.
        val url = UrlUtils.getURL() + "api/live/living"
        return HttpInstance()
            .getInstance()!!
            .retrofit
            .create(SmartService::class.java)
            .getLiveNowList(url)
            .compose(SchedulerTransformer(context))
    }

    fun getLivePickTopList(context:Context): Observable<BaseDTO<ArrayList<CourBean>>> {
        // Same unpaged result shape as getLiveNowList, taken from the packTop path.
        val url = UrlUtils.getURL() + "api/live/packTop"
        return HttpInstance()
            .getInstance()!!
            .retrofit
            .create(SmartService::class.java)
            .getLivePickTopList(url)
            .compose(SchedulerTransformer(context))
    }

    //systemType=1 为 android
    fun getVersion(context:Context): Observable<BaseDTO<VersionBean>> {
        // The query is fixed, so the language value zh is sent as a query parameter rather than as
        // a header.
        val url = UrlUtils.getURL() + "api/versionChange?Accept-Language=zh&systemType=1"
        return HttpInstance()
            .getInstance()!!
            .retrofit
            .create(SmartService::class.java)
            .getVersion(url)
            .compose(SchedulerTransformer(context))
    }


}
