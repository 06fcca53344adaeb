/*
 * Serves the teacher screen with a teacher's detail, that teacher's paged product list, and like
 * and unlike actions. The two reads build GET URLs from UrlUtils.getURL(). The like actions fill
 * the parameter map taken from HttpInstance's instance and pass it to SmartService. All results
 * are composed with a SchedulerTransformer built from the given context.
 */
package com.lanlatra.lianks.ui.model

import android.content.Context

import com.lanlatra.common.ui.contract.BaseModel
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.TutorBean
import com.lanlatra.lianks.net.UrlUtils
import com.lanlatra.lianks.net.http.HttpInstance
import com.lanlatra.lianks.net.http.SchedulerTransformer
import com.lanlatra.lianks.net.http.SmartService
import com.lanlatra.lianks.ui.TeacherActivity

import io.reactivex.Observable

import java.util.HashMap

class TutorModel:BaseModel {
    fun getTeacherDetail(context: Context,teacherId:String?): Observable<BaseDTO<TutorBean>> {
        // A null teacherId is concatenated as the text null.
        val url =UrlUtils.getURL()+"api/teacher/detail?teacherId="+teacherId
        return HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).getTeacherDetail(url).compose(SchedulerTransformer(context))

    }
    fun getCourList(context: TeacherActivity,pageNum:Int,productType:Int,teacherId:String?): Observable<BaseDTO<Page<CourBean>>> {
        // Page size is fixed at 10; only pageNum, teacherId and productType vary between calls.
        val url =UrlUtils.getURL()+"api/product/list?pageNum="+pageNum+"&pageSize=10&teacherId="+teacherId+"&productType="+productType
        return HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).getCourList(url).compose(SchedulerTransformer(context))

    }
    fun addLike(context: Context,clubId:String): Observable<BaseDTO<Void>> {
        val map: HashMap<String, Any> = HttpInstance().getInstance()!!.map
        // clubId is sent as sourceId, and sourceType is always 1 for these calls.
        map["sourceId"] = clubId
        map["sourceType"] = 1
        return HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).addLike(map).compose(SchedulerTransformer(context))
    }

    /**
     * Same parameters as addLike; only the SmartService method differs.
     */
    fun cancelLike(context: Context,clubId:String): Observable<BaseDTO<Void>> {
        val map: HashMap<String, Any> = HttpInstance().getInstance()!!.map
        map["sourceId"] = clubId
        map["sourceType"] = 1
        return HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).cancelLike(map).compose(SchedulerTransformer(context))
    }

}
