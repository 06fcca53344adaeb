/*
 * Forwards tutor-list, add-like and cancel-like requests from the view to the model, and routes
 * each reply back to a success or error callback on the view. Each method subscribes to the stream
 * the model returns with an anonymous subscriber. Its _onSuccess compares the reply code with
 * Constant.RESULT_SUCCESS_CODE. Model and view are asserted non-null with !!, so both must be
 * attached before any call and still attached when the reply arrives.
 */
package com.lanlatra.lianks.ui.present

import android.content.Context

import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.TutorBean
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.net.http.RequestNotloadSubscriber
import com.lanlatra.lianks.net.http.RequestSubscriber
import com.lanlatra.lianks.ui.model.MainModel
import com.lanlatra.lianks.ui.view.MainView

class MainPresent : BasePresenter<MainModel, MainView>() {
    fun getTeacherList(context: Context) {
        // Always asks the model for the list with the fixed argument 1, since there is no
        // parameter to request anything else.
        model!!.getTeacherList(context, 1).subscribe(object : RequestSubscriber<BaseDTO<Page<TutorBean>>>() {
            override fun _onSuccess(t: BaseDTO<Page<TutorBean>>) {
                if (t.code == Constant.RESULT_SUCCESS_CODE)
                    view!!.getTutorListSuc(t)
                else
                    view!!.getTutorListErr(t)
            }
        })
    }

    fun cancelLike(context: Context, clubId: String) {
        model!!.cancelLike(context, clubId).subscribe(object : RequestNotloadSubscriber<BaseDTO<Void>>(){

            override fun _onSuccess(dto: BaseDTO<Void>) {
                if (dto.code == Constant.RESULT_SUCCESS_CODE)
                    view!!.cancelLikeSuc(dto)
                else
                    view!!.cancelLikeErr(dto)
            }
        })
    }

    fun addLike(context: Context, clubId: String) {
        model!!.addLike(context, clubId).subscribe(object : RequestNotloadSubscriber<BaseDTO<Void>>(){

            override fun _onSuccess(dto: BaseDTO<Void>) {
                if (dto.code == Constant.RESULT_SUCCESS_CODE)
                    view!!.addLikeSuc(dto)
                else
                    view!!.addLikeErr(dto)
            }
        })
    }

}
