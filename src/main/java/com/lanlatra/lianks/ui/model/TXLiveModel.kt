/*
 * Wraps live-room calls for a class product: room and login info, following and unfollowing a
 * teacher, posting a live log, call and screen state, video feedback, watch statistics and a medal
 * claim. Reads build a full URL from UrlUtils.URL and pass it to SmartService. Writes put their
 * fields into the map from HttpInstance().instance and pass that map. Every result is composed
 * with a SchedulerTransformer built from the caller's context.
 */
package com.lanlatra.lianks.ui.model

import android.content.Context

import com.lanlatra.common.ui.contract.BaseModel
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.TXLiveBean
import com.lanlatra.lianks.net.UrlUtils
import com.lanlatra.lianks.net.http.HttpInstance
import com.lanlatra.lianks.net.http.SchedulerTransformer
import com.lanlatra.lianks.net.http.SmartService

import io.reactivex.Observable

class TXLiveModel : BaseModel {

    fun getTXLiveList(context: Context, productId: String, create: Boolean): Observable<BaseDTO<TXLiveBean>> {
        val url: String
        if (create) { //创建分享直播间
            // Example: productId "42" with create true gives
            // api/live/getClassLiveInfo?productId=42&state=1 after UrlUtils.URL, and with create
            // false the same URL without &state=1.
            url = UrlUtils.URL + "api/live/getClassLiveInfo?productId=" + productId + "&" + "state=1"
        } else { //观看获取直播间信息
            url = UrlUtils.URL + "api/live/getClassLiveInfo?productId=" + productId
        }
        return HttpInstance().instance!!.retrofit.create(SmartService::class.java).getTXLiveList(url)
                .compose(SchedulerTransformer(context))
    }

    fun getClassLiveLoginInfo(context: Context, productId: String): Observable<BaseDTO<TXLiveBean>> {
        // Unlike getTXLiveList, this takes no create flag and never adds a state parameter.
        val url = UrlUtils.URL + "api/live/getClassLiveLoginInfo?productId=" + productId
        return HttpInstance().instance!!.retrofit.create(SmartService::class.java).getClassLiveLoginInfo(url)
                .compose(SchedulerTransformer(context))
    }

    /**
     * code becomes sourceId, and sourceType is always the string "1", whereas unfollowTeacher sends it
     * as the Int 1.
     */
    fun followTeacher(context: Context, code: String, type: String): Observable<BaseDTO<String>> {
        val map = HttpInstance().instance!!.map
        map["sourceId"] = code
        map["sourceType"] = "1"
        return HttpInstance().instance!!.retrofit.create(SmartService::class.java).followTeacher(map)
                .compose(SchedulerTransformer(context))
    }

    fun unfollowTeacher(context: Context, clubId: String): Observable<BaseDTO<String>> {
        val map = HttpInstance().instance!!.map
        map["sourceId"] = clubId
        map["sourceType"] = 1
        return HttpInstance().instance!!.retrofit.create(SmartService::class.java).unfollowTeacher(map)
                .compose(SchedulerTransformer(context))
    }

    fun postAppLiveLog(context: Context, classId: String, contentBody: String, roomNo: String): Observable<BaseDTO<String>> {
        val map = HttpInstance().instance!!.map
        map["classId"] = classId
        map["contentBody"] = contentBody
        // The map takes both String and Int values. platformType is fixed at 2 on every call,
        // while the other three fields come from the arguments.
        map["platformType"] = 2
        map["roomNo"] = roomNo
        return HttpInstance().instance!!.retrofit.create(SmartService::class.java).postAppLive(map)
                .compose(SchedulerTransformer(context))
    }

    fun postLivedCall(context: Context, callStatus: String, liveId: String): Observable<BaseDTO<String>> {
        val map = HttpInstance().instance!!.map
        map["callStatus"] = callStatus
        map["liveId"] = liveId
        return HttpInstance().instance!!.retrofit.create(SmartService::class.java).postLivedCall(map)
                .compose(SchedulerTransformer(context))
    }

    fun getvideoViewFeedback(context: Context, productId: String, feedbackType: String): Observable<BaseDTO<String>> {
        val map = HttpInstance().instance!!.map
        map["productId"] = productId
        map["feedbackType"] = feedbackType
        return HttpInstance().instance!!.retrofit.create(SmartService::class.java).getvideoViewFeedback(map)
                .compose(SchedulerTransformer(context))
    }

    fun getvideoViewStatic(context: Context, productId: String, staticType: String, watchTime: Int): Observable<BaseDTO<String>> {
        val map = HttpInstance().instance!!.map
        map["productId"] = productId
        map["staticType"] = staticType
        // watchTime goes in as an Int, not a String, so it keeps its numeric type in the map;
        // productId and staticType are passed through as given.
        map["watchTime"] = watchTime
        return HttpInstance().instance!!.retrofit.create(SmartService::class.java).getvideoViewStatic(map)
                .compose(SchedulerTransformer(context))
    }

    fun getUserReceiveMedia(context: Context): Observable<BaseDTO<String>> {
        val url = UrlUtils.URL
        // The medal key is fixed in the query, so this call can only claim that one medal, and no
        // other field is added here.
        return HttpInstance().instance!!.retrofit.create(SmartService::class.java).getUserReceiveMedia(url + "api/user/receive/medal?medalKey=WATCH_20_MINUTES_LIVE")
                .compose(SchedulerTransformer(context))
    }

    //获取直播接通状态
    fun getLivedCall(context: Context, liveId: String): Observable<BaseDTO<Int>> {
        val url = UrlUtils.URL
        // postLivedCall sends callStatus as a String in the map, but this read returns the status
        // as an Int inside BaseDTO.
        return HttpInstance().instance!!.retrofit.create(SmartService::class.java).getLivedCall(url + "api/live/getLivedCall?liveId=" + liveId)
                .compose(SchedulerTransformer(context))
    }

    //设置直播屏幕状态
    fun setLivedScreen(context: Context, liveId: String, screenStatus: Int): Observable<BaseDTO<String>> {
        val map = HttpInstance().instance!!.map
        map["liveId"] = liveId
        // This uses the same liveId key as getLivedCall and postLivedCall, and screenStatus is
        // sent as an Int.
        map["screenStatus"] = screenStatus
        return HttpInstance().instance!!.retrofit.create(SmartService::class.java).setLivedScreen(map)
                .compose(SchedulerTransformer(context))
    }

}
