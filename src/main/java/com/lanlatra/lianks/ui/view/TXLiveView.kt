/*
 * Declares success and error pairs for a TXLiveBean replay list and for live login info. Beyond
 * these, eight success-only callbacks take string payloads, getLivedCallSuc takes an Int, and
 * shareDialog takes a ShareBean.
 */
package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.ShareBean
import com.lanlatra.lianks.bean.TXLiveBean

interface TXLiveView : BaseView {
    //获取腾讯直播回放列表
    fun getTXLiveListSuc(t: BaseDTO<TXLiveBean>)

    fun getTXLiveListErr(t: BaseDTO<TXLiveBean>)

    //获取直播登录信息
    fun getClassLiveLoginInfoSuc(t: BaseDTO<TXLiveBean>)

    fun getClassLiveLoginInfoErr(t: BaseDTO<TXLiveBean>)

    //记录直播调用日志
    fun postLivedCallSuc(dto: BaseDTO<String>)

    fun setLivedScreenSuc(dto: BaseDTO<String>)

    fun getvideoViewStaticSuc(dto: BaseDTO<String>)

    fun postAppLiveLogSuc(dto: BaseDTO<String>)

    fun getUserReceiveMediaSuc(dto: BaseDTO<String>)

    fun getLivedCallSuc(dto: BaseDTO<Int>)

    fun getvideoViewFeedbacSuc(dto: BaseDTO<String>)

    /**
     * Unlike the Void like callbacks in other views, the like results here carry a string.
     */
    fun cancelLikeSuc(dto: BaseDTO<String>)

    fun addLikeSuc(baseDTO: BaseDTO<String>)

    fun shareDialog(shareBean: ShareBean)
}
