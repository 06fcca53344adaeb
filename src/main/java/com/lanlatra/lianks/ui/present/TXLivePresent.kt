/*
 * Drives the view of a live and video screen: each method sends one request through the model and
 * reports a delivered response back to the view. getTXLiveList and getClassLiveLoginInfo call a
 * ...Suc or ...Err view method depending on whether the code equals Constant.RESULT_SUCCESS_CODE.
 * Every other method calls only its ...Suc method, so a non-success code produces no view call
 * from here. Those two methods and addLike subscribe with RequestSubscriber, and the rest use
 * RequestNotloadSubscriber. Model and view come from BasePresenter with !!, so both must be
 * attached first, and no state is kept between calls.
 */
package com.lanlatra.lianks.ui.present

import android.content.Context

import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.TXLiveBean
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.net.http.RequestNotloadSubscriber
import com.lanlatra.lianks.net.http.RequestSubscriber
import com.lanlatra.lianks.ui.model.TXLiveModel
import com.lanlatra.lianks.ui.view.TXLiveView

class TXLivePresent : BasePresenter<TXLiveModel, TXLiveView>() {
    /**
     * The create flag goes to the model unchanged together with productId; this presenter does not
     * branch on it.
     */
    fun getTXLiveList(context: Context,productId: String,create: Boolean) {
        model!!.getTXLiveList(context,productId,create).subscribe(object :RequestSubscriber<BaseDTO<TXLiveBean>>(){
            override fun _onSuccess(t: BaseDTO<TXLiveBean>) {
                if (t.code == Constant.RESULT_SUCCESS_CODE){
                    view!!.getTXLiveListSuc(t)
                }else{
                    view!!.getTXLiveListErr(t)
                }
            }
        })
    }

    /**
     * Reuses getTXLiveList's TXLiveBean payload type but reports to its own pair of view
     * callbacks.
     */
    fun getClassLiveLoginInfo(context: Context, productId: String) {
        model!!.getClassLiveLoginInfo(context,productId).subscribe(object :RequestSubscriber<BaseDTO<TXLiveBean>>(){
            override fun _onSuccess(t: BaseDTO<TXLiveBean>) {
                if (t.code == Constant.RESULT_SUCCESS_CODE){
                    view!!.getClassLiveLoginInfoSuc(t)
                }else{
                    view!!.getClassLiveLoginInfoErr(t)
                }
            }
        })
    }
    /**
     * The model call is followTeacher with code and type; only a success code reaches addLikeSuc,
     * and any other code is dropped here.
     */
    fun addLike(context: Context, code: String, type: String) {
        model!!.followTeacher(context,code,type).subscribe(object : RequestSubscriber<BaseDTO<String>>() {
            override fun _onSuccess(baseDTO: BaseDTO<String>) {
                if (baseDTO.code == Constant.RESULT_SUCCESS_CODE) {
                    view!!.addLikeSuc(baseDTO)
                }
            }
        })
    }

    /**
     * Pairs with addLike through unfollowTeacher, but takes a single clubId and subscribes with
     * RequestNotloadSubscriber instead.
     */
    fun cancelLike(context: Context, clubId: String) {
        model!!.unfollowTeacher(context,clubId).subscribe(object :RequestNotloadSubscriber<BaseDTO<String>>(){
            override fun _onSuccess(dto: BaseDTO<String>) {
                if (dto.code == Constant.RESULT_SUCCESS_CODE){
                    view!!.cancelLikeSuc(dto)
                }
            }
        })
    }

    /**
     * Sends classId, contentBody and roomNo to the model; the view is told only when the code
     * matches RESULT_SUCCESS_CODE.
     */
    fun postAppLiveLog(context: Context, classId: String, contentBody: String, roomNo: String) {
        model!!.postAppLiveLog(context,classId,contentBody,roomNo).subscribe(object :RequestNotloadSubscriber<BaseDTO<String>>(){
            override fun _onSuccess(dto: BaseDTO<String>) {
                if (dto.code == Constant.RESULT_SUCCESS_CODE){
                    view!!.postAppLiveLogSuc(dto)
                }
            }
        })
    }

    fun postLivedCall(context: Context, callStatus: String, liveId: String) {
        model!!.postLivedCall(context,callStatus,liveId).subscribe(object :RequestNotloadSubscriber<BaseDTO<String>>(){
            override fun _onSuccess(dto: BaseDTO<String>) {
                if (dto.code == Constant.RESULT_SUCCESS_CODE){
                    view!!.postLivedCallSuc(dto)
                }
            }
        })
    }

    /**
     * watchTime is passed as an Int alongside productId and staticType; the String payload is not
     * read here, only forwarded inside the DTO.
     */
    fun getvideoViewStatic(context: Context, productId: String, staticType: String, watchTime: Int) {
        model!!.getvideoViewStatic(context,productId,staticType,watchTime).subscribe(object :RequestNotloadSubscriber<BaseDTO<String>>(){
            override fun _onSuccess(dto: BaseDTO<String>) {
                if (dto.code == Constant.RESULT_SUCCESS_CODE){
                    view!!.getvideoViewStaticSuc(dto)
                }
            }
        })
    }

    fun getvideoViewFeedback(context: Context, productId: String, feedbackType: String) {
        model!!.getvideoViewFeedback(context,productId,feedbackType).subscribe(object :RequestNotloadSubscriber<BaseDTO<String>>(){
            override fun _onSuccess(dto: BaseDTO<String>) {
                if (dto.code == Constant.RESULT_SUCCESS_CODE){
                    view!!.getvideoViewFeedbacSuc(dto)
                }
            }
        })
    }

    fun getUserReceiveMedia(context: Context) {
        model!!.getUserReceiveMedia(context).subscribe(object :RequestNotloadSubscriber<BaseDTO<String>>(){
            override fun _onSuccess(dto: BaseDTO<String>) {
                if (dto.code == Constant.RESULT_SUCCESS_CODE){
                    view!!.getUserReceiveMediaSuc(dto)
                }
            }
        })
    }

    fun getLivedCall(context: Context, liveId: String) {
        // Unlike the other calls here, this response carries an Int payload, which reaches
        // getLivedCallSuc inside the DTO.
        model!!.getLivedCall(context,liveId).subscribe(object :RequestNotloadSubscriber<BaseDTO<Int>>(){
            override fun _onSuccess(dto: BaseDTO<Int>) {
                if (dto.code == Constant.RESULT_SUCCESS_CODE){
                    view!!.getLivedCallSuc(dto)
                }
            }
        })
    }

    /**
     * screenStatus goes to the model as an Int with liveId; only a success code reaches
     * setLivedScreenSuc.
     */
    fun setLivedScreen(context: Context, liveId: String, screenStatus: Int) {
        model!!.setLivedScreen(context,liveId,screenStatus).subscribe(object :RequestNotloadSubscriber<BaseDTO<String>>(){
            override fun _onSuccess(dto: BaseDTO<String>) {
                if (dto.code == Constant.RESULT_SUCCESS_CODE){
                    view!!.setLivedScreenSuc(dto)
                }
            }
        })
    }

}
