package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.ShareBean
import com.lanlatra.lianks.bean.TXLiveBean

/**
 * Live playback, login info, logging and feedback callbacks; most have success only.
 */
interface TXLiveView : BaseView {
    //获取腾讯直播回放列表
    fun getTXLiveListSuc(t: BaseDTO<TXLiveBean>)

    fun getTXLiveListErr(t: BaseDTO<TXLiveBean>)

    //获取直播登录信息
    fun getClassLiveLoginInfoSuc(t: BaseDTO<TXLiveBean>)

    /**
     * Login info also arrives as TXLiveBean.
     */
    fun getClassLiveLoginInfoErr(t: BaseDTO<TXLiveBean>)

    //记录直播调用日志
    fun postLivedCallSuc(dto: BaseDTO<String>)

    /**
     * Screen setting results use a String payload.
     */
    fun setLivedScreenSuc(dto: BaseDTO<String>)

    fun getvideoViewStaticSuc(dto: BaseDTO<String>)

    fun postAppLiveLogSuc(dto: BaseDTO<String>)

    fun getUserReceiveMediaSuc(dto: BaseDTO<String>)

    /**
     * Returns an Int payload, unlike the String-typed callbacks around it.
     */
    fun getLivedCallSuc(dto: BaseDTO<Int>)

    fun getvideoViewFeedbacSuc(dto: BaseDTO<String>)

    /**
     * The payload is String here, where the like views use Void.
     */
    fun cancelLikeSuc(dto: BaseDTO<String>)

    /**
     * The payload is String here, where the like views use Void.
     */
    fun addLikeSuc(baseDTO: BaseDTO<String>)

    fun shareDialog(shareBean: ShareBean)
}
