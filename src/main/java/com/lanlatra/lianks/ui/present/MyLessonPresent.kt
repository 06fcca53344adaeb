/*
 * Loads three lesson lists through the model. Each ends in its own success or error callback on
 * the view, chosen by comparing the reply code with Constant.RESULT_SUCCESS_CODE. The presenter
 * keeps no state of its own, so each reply is handled on its own. Model and view are asserted
 * non-null with !!.
 */
package com.lanlatra.lianks.ui.present

import android.content.Context

import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.net.http.RequestNotloadSubscriber
import com.lanlatra.lianks.ui.model.MyLiveModel
import com.lanlatra.lianks.ui.view.MyLessonView

class MyLessonPresent : BasePresenter<MyLiveModel, MyLessonView>() {
    /**
     * Takes no page number; only the watch and looked lists below let the caller choose a page.
     */
    fun getMyLiveList(context: Context) {
        model!!.getMyLiveList(context).subscribe(object : RequestNotloadSubscriber<BaseDTO<Page<CourBean>>>() {
            override fun _onSuccess(t: BaseDTO<Page<CourBean>>) {
                if (t.code == Constant.RESULT_SUCCESS_CODE)
                    view!!.getMyLiveListSuc(t)
                else
                    view!!.getMyLiveListErr(t)
            }
        })
    }

    fun getMyLiveWatchList(context: Context, pageNum: Int) {
        // The pageNum value is passed straight to the model with no range check.
        model!!.getMyLiveWatchList(context, pageNum).subscribe(object : RequestNotloadSubscriber<BaseDTO<Page<CourBean>>>() {
            override fun _onSuccess(t: BaseDTO<Page<CourBean>>) {
                if (t.code == Constant.RESULT_SUCCESS_CODE)
                    view!!.getMyLiveWatchListSuc(t)
                else
                    view!!.getMyLiveWatchListErr(t)
            }
        })
    }

    fun getMyLiveLookedList(context: Context, pageNum: Int) {
        model!!.getMyLiveLookedList(context, pageNum).subscribe(object : RequestNotloadSubscriber<BaseDTO<Page<CourBean>>>() {
            override fun _onSuccess(t: BaseDTO<Page<CourBean>>) {
                if (t.code == Constant.RESULT_SUCCESS_CODE)
                    view!!.getMyLiveLookedListSuc(t)
                else
                    view!!.getMyLiveLookedListErr(t)
            }
        })
    }
}
