/*
 * Fetches the lists that LiveView shows: a paged LunBoBean list, the current and top-picked
 * CourBean lists, two paged CourBean queries, and version info. Each method subscribes to one
 * model call and passes the response to one view method only when the code equals
 * Constant.RESULT_SUCCESS_CODE. Any other code is dropped without a view call. The list calls use
 * RequestNotloadSubscriber, and getVersion alone uses RequestSubscriber.
 */
package com.lanlatra.lianks.ui.present

import android.content.Context

import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.LunBoBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.VersionBean
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.net.http.RequestNotloadSubscriber
import com.lanlatra.lianks.net.http.RequestSubscriber
import com.lanlatra.lianks.ui.model.LiveModel
import com.lanlatra.lianks.ui.view.LiveView

import java.util.ArrayList

class LivePresent : BasePresenter<LiveModel, LiveView>() {

    /**
     * The view receives the Page wrapper around the LunBoBean items, while getLiveNowList hands it
     * a bare ArrayList.
     */
    fun getLiveHorList(context: Context){
        model!!.getLiveHorList(context).subscribe(object : RequestNotloadSubscriber<BaseDTO<Page<LunBoBean>>>(){
            override fun _onSuccess(t: BaseDTO<Page<LunBoBean>>) {
                if (t.code==Constant.RESULT_SUCCESS_CODE){
                    view!!.getLiveHorListSuc(t)
                }
            }
        })
    }

    fun getLiveNowList(context: Context){
        model!!.getLiveNowList(context).subscribe(object : RequestNotloadSubscriber<BaseDTO<ArrayList<CourBean>>>(){
            override fun _onSuccess(t: BaseDTO<ArrayList<CourBean>>) {
                if (t.code==Constant.RESULT_SUCCESS_CODE){
                    view!!.getLiveNowListSuc(t)
                }
            }
        })
    }


    /**
     * type, pageSize, pageNum, ord and isPast go to model.getLiveList in that order.
     * getLiveallkcList below passes the same arguments to getkcLiveList and reports through
     * getLiveallkcListSuc instead.
     */
    fun getLiveallList(context: Context,type:String,pageSize:Int,pageNum:Int,ord:String,isPast:Int){
        model!!.getLiveList(context,type,pageSize,pageNum,ord,isPast).subscribe(object : RequestNotloadSubscriber<BaseDTO<Page<CourBean>>>(){
            override fun _onSuccess(t: BaseDTO<Page<CourBean>>) {
                if (t.code==Constant.RESULT_SUCCESS_CODE){
                    view!!.getLiveallListSuc(t)
                }
            }
        })
    }

    fun getLiveallkcList(context: Context,type:String,pageSize:Int,pageNum:Int,ord:String,isPast:Int){
        model!!.getkcLiveList(context,type,pageSize,pageNum,ord,isPast).subscribe(object : RequestNotloadSubscriber<BaseDTO<Page<CourBean>>>(){
            override fun _onSuccess(t: BaseDTO<Page<CourBean>>) {
                if (t.code==Constant.RESULT_SUCCESS_CODE){
                    view!!.getLiveallkcListSuc(t)
                }
            }
        })
    }

    /**
     * 获取直播列表
     * @param context Context
     */
    fun getLivePickTopList(context: Context){
        model!!.getLivePickTopList(context).subscribe(object : RequestNotloadSubscriber<BaseDTO<ArrayList<CourBean>>>(){
            override fun _onSuccess(t: BaseDTO<ArrayList<CourBean>>) {
                if (t.code==Constant.RESULT_SUCCESS_CODE){
                    view!!.getLivePickTopListSuc(t)
                }
            }
        })
    }

    /**
     * 获取版本更新
     * @param context Context
     */
    fun getVersion(context: Context){
        // The view is told only about a successful version response; a failing code produces no
        // call.
        model!!.getVersion(context).subscribe(object : RequestSubscriber<BaseDTO<VersionBean>>(){
            override fun _onSuccess(t: BaseDTO<VersionBean>) {
                if (t.code==Constant.RESULT_SUCCESS_CODE){
                    view!!.getVersionSuc(t)
                }
            }
        })
    }
}
