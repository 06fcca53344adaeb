/*
 * Produces request Observables for the user's own products: a tag list and a paged product list.
 * Each method builds its URL on UrlUtils.getURL(), creates SmartService from HttpInstance's
 * Retrofit object, and composes the call with a SchedulerTransformer made from the given context.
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

class WorkHorModel:BaseModel {

    @SuppressLint("CheckResult")
    fun getWorkHorList(context: Context) : Observable<BaseDTO<ArrayList<TrainHBean>>>{
        val url = UrlUtils.getURL()+"api/user/my/liveProductList/tags"
        return  HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).getWorkHorList(url).compose(SchedulerTransformer(context))
    }

    @SuppressLint("CheckResult")
    fun getWorkAllList(context: Context,type:String,pageSize:Int,pageNum:Int,productType: Int,courseType: Int) : Observable<BaseDTO<Page<CourBean>>>{
        // The query carries pageSize, pageNum, productType and courseType in that order; 10, 1, 2
        // and 3 give pageSize=10&pageNum=1&productType=2&courseType=3.
        val url = UrlUtils.getURL()+"api/user/my/productList?pageSize="+pageSize+"&pageNum="+pageNum+"&productType="+productType+"&courseType="+courseType
        return  HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).getWorkAllList(url).compose(SchedulerTransformer(context))
    }
}
