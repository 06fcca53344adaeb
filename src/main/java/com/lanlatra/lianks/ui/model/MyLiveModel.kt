/*
 * Requests three lists of live classes as Observables of Page<CourBean>: upcoming lives, watched
 * lives and trial classes already seen. Each builds a URL on UrlUtils.URL, calls its own
 * SmartService method and applies SchedulerTransformer.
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

class MyLiveModel : BaseModel {
    //待开始直播列表 GET
    fun getMyLiveList(context: Context): Observable<BaseDTO<Page<CourBean>>> {
        // No pageNum or pageSize is sent here, unlike the two lists below, even though the result
        // type is still a Page.
        val url = UrlUtils.URL +"api/live/getWaitClassLiveList"
        return HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).getMyLiveList(url)
                .compose(SchedulerTransformer(context))
    }

    //直播观看列表 GET
    fun getMyLiveWatchList(context: Context,pageNum:Int): Observable<BaseDTO<Page<CourBean>>> {
        // Page size is fixed at 10, so pageNum=3 asks for
        // "api/live/liveWatchList?pageNum=3&pageSize=10"; testLiveList below uses the same query.
        val url = UrlUtils.URL +"api/live/liveWatchList?pageNum=" + pageNum + "&pageSize=10"
        return HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).getMyLiveWatchList(url)
                .compose(SchedulerTransformer(context))
    }

    //已看过体验课 GET
    fun getMyLiveLookedList(context: Context,pageNum:Int): Observable<BaseDTO<Page<CourBean>>> {
        val url = UrlUtils.URL +"api/live/testLiveList?pageNum=" + pageNum + "&pageSize=10"
        return HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).getMyLiveLookedList(url)
                .compose(SchedulerTransformer(context))
    }
}
