/*
 * Supplies the profile-completion step: two dictionary lists loaded by GET and a POST that submits
 * the filled form. Each uses SmartService from HttpInstance's Retrofit with SchedulerTransformer,
 * and each returns an Observable.
 */
package com.lanlatra.lianks.ui.model

import android.content.Context

import com.lanlatra.common.ui.contract.BaseModel
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.TrainHBean
import com.lanlatra.lianks.net.UrlUtils
import com.lanlatra.lianks.net.http.HttpInstance
import com.lanlatra.lianks.net.http.SchedulerTransformer
import com.lanlatra.lianks.net.http.SmartService

import io.reactivex.Observable

class PerfectModel : BaseModel {
    //获取完善信息页目标和关注点 GET
    fun getPerfectList(context: Context): Observable<BaseDTO<ArrayList<TrainHBean>>> {
        val url = UrlUtils.URL +"api/dict/list/classEffect"
        // getPerfectTargetList takes the whole URL, so the same service method serves both
        // dictionaries; only the path differs, classEffect here and teachSect below.
        return HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).getPerfectTargetList(url)
            .compose(SchedulerTransformer(context))
    }

    //获取完善信息页个人流派 GET
    fun getPerfectLiuPaiList(context: Context): Observable<BaseDTO<ArrayList<TrainHBean>>> {
        val url = UrlUtils.URL +"api/dict/list/teachSect"
        return HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).getPerfectTargetList(url)
            .compose(SchedulerTransformer(context))
    }

    //完善信息
    fun perfectInfo(
        context: Context,
        memberBirthday: String,
        level: String,
        memberGender: String,
        preference: String
    ): Observable<BaseDTO<String>> {
        val changeParams = HttpInstance().getInstance()!!.map
        // The parameter names differ from the keys sent: memberBirthday goes out as birthday and
        // memberGender as sex. All four values are passed as strings, unchanged.
        changeParams["birthday"] = memberBirthday
        changeParams["level"] = level
        changeParams["sex"] = memberGender
        changeParams["preference"] = preference
        return HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).perfectInfo(changeParams)
            .compose(SchedulerTransformer(context))
    }
}
