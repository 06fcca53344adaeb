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
        // model!! throws if this runs before a model has been attached to the presenter.
        model!!.let {
            it.getCollectList(context, pageNum, type).subscribe(object : RequestNotloadSubscriber<BaseDTO<Page<CourBean>>>() {
                override fun _onSuccess(t: BaseDTO<Page<CourBean>>) {
                    // Only RESULT_SUCCESS_CODE reaches the success callback; every other server
                    // code goes to getCollectListErr with the same DTO.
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
            // Nothing is stored here; the view gets the raw DTO and decides what to change in its
            // list.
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
            it.addLike(context, clubId).subscribe(object : RequestNotloadSubscriber<BaseDTO<Void>>() {
                override fun _onSuccess(dto: BaseDTO<Void>) {
                    // Same split as cancelLike: success code to addLikeSuc, any other code to
                    // addLikeErr.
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
