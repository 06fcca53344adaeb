/*
 * Wraps the teacher list and the like and unlike requests as Observables for the main screen, each
 * built on SmartService from HttpInstance's Retrofit and composed with SchedulerTransformer. The
 * list pages through URL query values, while liking and cancelling post a parameter map.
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

class MainModel: BaseModel{
    //获取老师列表 GET
    fun getTeacherList(context: Context,pageNum:Int):Observable<BaseDTO<Page<TutorBean>>>{
        // Page size is fixed at 10, so pageNum=2 gives "api/teacher/list?pageNum=2&pageSize=10"
        // after UrlUtils.URL.
        val url = UrlUtils.URL+"api/teacher/list?pageNum=" + pageNum + "&pageSize=10"
        return HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).getTeacherList(url)
                .compose(SchedulerTransformer(context))
    }
    //点赞 POST
    fun addLike(context: Context,clubId:String):Observable<BaseDTO<Void>>{
        // clubId goes out as sourceId with sourceType 1; cancelLike below sends the same two keys,
        // so the two calls differ only in the service method.
        val changeParams=HttpInstance().getInstance()!!.map
        changeParams["sourceId"]=clubId
        changeParams["sourceType"]=1
        return HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).addLike(changeParams)
                .compose(SchedulerTransformer(context))
    }
    //取消点赞 POST
    fun cancelLike(context: Context,clubId:String):Observable<BaseDTO<Void>>{
        val changeParams=HttpInstance().getInstance()!!.map
        changeParams["sourceId"]=clubId
        changeParams["sourceType"]=1
        return HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).cancelLike(changeParams)
                .compose(SchedulerTransformer(context))
    }
}
