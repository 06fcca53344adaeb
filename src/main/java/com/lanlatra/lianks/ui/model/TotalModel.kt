/*
 * Builds GET request URLs on the base address from UrlUtils and passes each to the matching
 * SmartService call, for teacher tags, a paged teacher list and a launch advertisement. Every
 * method gets the Retrofit object through HttpInstance, creates the SmartService proxy from it,
 * and composes the result with a SchedulerTransformer made from the caller's context. The
 * Observable is returned to the caller, which decides when and how to subscribe.
 */
package com.lanlatra.lianks.ui.model

import android.annotation.SuppressLint
import android.content.Context

import com.lanlatra.common.ui.contract.BaseModel
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.LaunchBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.TrainHBean
import com.lanlatra.lianks.bean.TutorBean
import com.lanlatra.lianks.net.UrlUtils
import com.lanlatra.lianks.net.http.HttpInstance
import com.lanlatra.lianks.net.http.SchedulerTransformer
import com.lanlatra.lianks.net.http.SmartService

import io.reactivex.Observable

import java.net.URLEncoder
import java.util.ArrayList

class TotalModel:BaseModel {

    @SuppressLint("CheckResult")
    fun getTotalHorList(context: Context) : Observable<BaseDTO<ArrayList<TrainHBean>>>{
        val url = UrlUtils.getURL()+"api/teacher/tags"
        // The !! means a null from getInstance() throws NullPointerException here instead of
        // yielding an Observable.
        return  HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).getTotalHorList(url).compose(SchedulerTransformer(context))
    }

    @SuppressLint("CheckResult")
    fun getTotalQianyueList(context: Context,type: String,pageSize:Int,pageNum:Int,keyword:String) : Observable<BaseDTO<Page<TutorBean>>>{
        // Only keyword is URL-encoded as UTF-8, so a space becomes +; for type "1", pageSize 10
        // and pageNum 2 the query reads teacherType=1&pageSize=10&pageNum=2&keyword= followed by
        // the encoded text.
        val url = UrlUtils.getURL()+"api/teacher/list?teacherType="+type+"&pageSize="+pageSize+"&pageNum="+pageNum+"&keyword="+URLEncoder.encode(keyword, "UTF-8")
        return  HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).getTotalQianyueList(url).compose(SchedulerTransformer(context))
    }

    @SuppressLint("CheckResult")
    fun getAdLaunch(context: Context) : Observable<BaseDTO<LaunchBean>>{
        // Site and system type are fixed at 1 in the query, so callers cannot choose them.
        val url = UrlUtils.getURL()+"api/ad/launch?site=1&systemType=1"
        return  HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).getAdLaunch(url).compose(SchedulerTransformer(context))
    }
}
