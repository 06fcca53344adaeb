/*
 * Builds search and "everybody is watching" request URLs by hand and sends each one through the
 * SmartService method that parses the expected reply type. The three search methods share one
 * homeSearch URL shape and differ only in which service method reads the reply: a SearchBean, a
 * Page of CourBean or a Page of TutorBean. The two watching methods likewise share one URL. Each
 * returned Observable is composed with a SchedulerTransformer made from the caller's context.
 */
package com.lanlatra.lianks.ui.model

import android.content.Context

import com.lanlatra.common.ui.contract.BaseModel
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.SearchBean
import com.lanlatra.lianks.bean.TutorBean
import com.lanlatra.lianks.net.UrlUtils
import com.lanlatra.lianks.net.http.HttpInstance
import com.lanlatra.lianks.net.http.SchedulerTransformer
import com.lanlatra.lianks.net.http.SmartService

import io.reactivex.Observable

import java.net.URLEncoder

class SearchResultModel : BaseModel {
    fun getList(context: Context, pageNum: Int, pageSize: Int, keyword: String,
                type: Int): Observable<BaseDTO<SearchBean>> {
        // Example: pageNum 1, pageSize 10, type 2 and keyword "yoga" give UrlUtils.URL +
        // "api/search/homeSearch?pageNum=1&pageSize=10&type=2&keyword=yoga". The keyword is
        // encoded, so a space, "&", "+" or "#" in it stays part of it.
        val url = UrlUtils.URL + "api/search/homeSearch?pageNum=" + pageNum + "&pageSize=" + pageSize + "&type=" + type + "&keyword=" + URLEncoder.encode(keyword, "UTF-8")
        // getSearchList receives the full URL rather than a map, so the query string above is the
        // whole request input.
        return HttpInstance().instance!!.retrofit.create(SmartService::class.java).getSearchList(url)
                .compose(SchedulerTransformer(context))
    }

    fun getXLKList(context: Context, pageNum: Int, pageSize: Int, keyword: String,
                   type: Int): Observable<BaseDTO<Page<CourBean>>> {
        // For equal arguments this is the same URL as getList; only the service method, and so the
        // parsed reply type, differs.
        val url = UrlUtils.URL + "api/search/homeSearch?pageNum=" + pageNum + "&pageSize=" + pageSize + "&type=" + type + "&keyword=" + URLEncoder.encode(keyword, "UTF-8")
        return HttpInstance().instance!!.retrofit.create(SmartService::class.java).getLiveList(url)
                .compose(SchedulerTransformer(context))
    }

    fun getDSList(context: Context, pageNum: Int, pageSize: Int, keyword: String, type: Int): Observable<BaseDTO<Page<TutorBean>>> {
        val url = UrlUtils.URL + "api/search/homeSearch?pageNum=" + pageNum + "&pageSize=" + pageSize + "&type=" + type + "&keyword=" + URLEncoder.encode(keyword, "UTF-8")
        return HttpInstance().instance!!.retrofit.create(SmartService::class.java).getCollectTutorList(url)
                .compose(SchedulerTransformer(context))
    }

    fun getXLKOurLookList(context: Context, type: Int): Observable<BaseDTO<ArrayList<CourBean>>> {
        // type is an Int, so it needs no encoding. getDSOurLookList uses this same URL but parses
        // TutorBean instead of CourBean.
        val url = UrlUtils.URL + "api/search/everybodyIsWatching?type=" + type
        return HttpInstance().instance!!.retrofit.create(SmartService::class.java).getLiveNowList(url)
                .compose(SchedulerTransformer(context))
    }

    fun getDSOurLookList(context: Context, type: Int): Observable<BaseDTO<ArrayList<TutorBean>>> {
        val url = UrlUtils.URL + "api/search/everybodyIsWatching?type=" + type
        return HttpInstance().instance!!.retrofit.create(SmartService::class.java).getOutLookTutorList(url)
                .compose(SchedulerTransformer(context))
    }
}
