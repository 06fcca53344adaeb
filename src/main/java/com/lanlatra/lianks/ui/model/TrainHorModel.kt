/*
 * Supplies request Observables for a product area: the tag list, a recommended list filtered by
 * course type, and a paged product list for a course type. Each method appends its path and query
 * to UrlUtils.getURL(), creates SmartService from the Retrofit object held by HttpInstance's
 * instance, and composes the call with a SchedulerTransformer built from the passed context.
 */
package com.lanlatra.lianks.ui.model

import android.annotation.SuppressLint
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

import java.util.ArrayList

class TrainHorModel:BaseModel {

    @SuppressLint("CheckResult")
    fun getTrainHorList(context: Context) : Observable<BaseDTO<ArrayList<TrainHBean>>>{
        val url = UrlUtils.getURL()+"api/product/tags"
        return  HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).getTrainHorList(url).compose(SchedulerTransformer(context))
    }

    @SuppressLint("CheckResult")
    fun getTrainHorLunboList(context: Context,type:String) : Observable<BaseDTO<ArrayList<CourBean>>>{
        // type goes into courseType as given, without encoding, and no paging values are sent.
        val url = UrlUtils.getURL()+"api/product/list/recommend?courseType="+type
        return  HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).getTrainHorLunboList(url).compose(SchedulerTransformer(context))
    }

    @SuppressLint("CheckResult")
    fun getTrainHorAllList(context: Context,type:String,pageSize:Int,pageNum:Int) : Observable<BaseDTO<Page<CourBean>>>{
        // pageSize and pageNum appear as decimal text; pageSize 20 and pageNum 1 give
        // pageSize=20&pageNum=1.
        val url = UrlUtils.getURL()+"api/product/list?courseType="+type+"&pageSize="+pageSize+"&pageNum="+pageNum
        return  HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).getTrainHorAllList(url).compose(SchedulerTransformer(context))
    }
}
