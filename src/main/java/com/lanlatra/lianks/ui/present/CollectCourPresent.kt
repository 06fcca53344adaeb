/*
 * Passes three requests from the caller to the model: fetching a page of course items, removing a
 * like and adding a like. Each returned observable is subscribed with a RequestNotloadSubscriber.
 * Its _onSuccess compares the reply code with Constant.RESULT_SUCCESS_CODE and calls the matching
 * Suc or Err method on the view. Any other outcome is left to that subscriber class. Model and
 * view are read with !!, so these methods must only be called while both are attached.
 */
package com.lanlatra.lianks.ui.present

import android.content.Context

import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.net.http.RequestNotloadSubscriber
import com.lanlatra.lianks.ui.model.CollectCourModel
import com.lanlatra.lianks.ui.view.CollectCourView

class CollectCourPresent : BasePresenter<CollectCourModel, CollectCourView>() {
    /**
     * 获取课程列表
     */
    fun getCollectList(context: Context, pageNum: Int, type: Int) {
        model!!.let {
            // pageNum and type are passed through unchanged, so the model alone turns them into
            // the request.
            it.getCollectList(context, pageNum, type).subscribe(object : RequestNotloadSubscriber<BaseDTO<Page<CourBean>>>() {
                override fun _onSuccess(t: BaseDTO<Page<CourBean>>) {
                    if (t.code == Constant.RESULT_SUCCESS_CODE) {
                        view!!.getCollectListSuc(t)
                    } else {
                        view!!.getCollectListErr(t)
                    }
                }
            })
        }
    }

    /**
     * 取消收藏
     */
    fun cancelLike(context: Context, clubId: String) {
        model!!.let {
            // A reply with a non-success code still reaches the view, through cancelLikeErr,
            // carrying the whole DTO.
            it.cancelLike(context, clubId).subscribe(object : RequestNotloadSubscriber<BaseDTO<Void>>() {
                override fun _onSuccess(dto: BaseDTO<Void>) {
                    if (dto.code == Constant.RESULT_SUCCESS_CODE) {
                        view!!.cancelLikeSuc(dto)
                    } else {
                        view!!.cancelLikeErr(dto)
                    }
                }
            })
        }
    }

    /**
     * 添加收藏
     */
    fun addLike(context: Context, clubId: String) {
        model!!.let {
            // Mirrors cancelLike with the same clubId; only the model call and the two view
            // callbacks differ.
            it.addLike(context, clubId).subscribe(object : RequestNotloadSubscriber<BaseDTO<Void>>() {
                override fun _onSuccess(dto: BaseDTO<Void>) {
                    if (dto.code == Constant.RESULT_SUCCESS_CODE) {
                        view!!.addLikeSuc(dto)
                    } else {
                        view!!.addLikeErr(dto)
                    }
                }
            })
        }
    }
}
