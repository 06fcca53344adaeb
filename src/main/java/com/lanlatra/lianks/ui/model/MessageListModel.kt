/*
 * Fetches paged lists of system messages and interactive messages as Observables. The two methods
 * share the same query layout and differ only in the path and in the SmartService method they
 * call.
 */
package com.lanlatra.lianks.ui.model

import android.content.Context

import com.lanlatra.common.ui.contract.BaseModel
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.MessageCenterContentBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.net.UrlUtils
import com.lanlatra.lianks.net.http.HttpInstance
import com.lanlatra.lianks.net.http.SchedulerTransformer
import com.lanlatra.lianks.net.http.SmartService

import io.reactivex.Observable

class MessageListModel : BaseModel {
    //系统消息列表 GET
    fun getMessageList(context: Context, pageNum:Int,pageSize:Int): Observable<BaseDTO<Page<MessageCenterContentBean>>> {
        // The caller chooses both the page number and the page size; pageNum=1 and pageSize=20
        // yield "api/msg/sysMsg/list?pageNum=1&pageSize=20".
        val url = UrlUtils.URL + "api/msg/sysMsg/list?pageNum=" + pageNum + "&pageSize=" + pageSize
        return HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).getMessageList(url)
                .compose(SchedulerTransformer(context))
    }
    //互动消息列表 GET
    fun getHDMessageList(context: Context,  pageNum:Int,pageSize:Int): Observable<BaseDTO<Page<MessageCenterContentBean>>> {
        // Uses the same query layout as the system list, so a page of interactive messages is
        // requested with the same two numbers.
        val url = UrlUtils.URL + "api/msg/interactiveMsg/list?pageNum=" + pageNum + "&pageSize=" + pageSize
        return HttpInstance().getInstance()!!.retrofit.create(SmartService::class.java).getHDMessageList(url)
                .compose(SchedulerTransformer(context))
    }

}
