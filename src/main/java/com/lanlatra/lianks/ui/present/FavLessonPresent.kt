/*
 * Loads a page of course items and a list of training tags through the model, passing replies to
 * the view. Both requests subscribe a RequestNotloadSubscriber and test the reply code against
 * Constant.RESULT_SUCCESS_CODE. The list request calls a Suc or Err method on the view. The tag
 * request only reports success. Model and view are read with !!, so both must be attached first.
 */
package com.lanlatra.lianks.ui.present

import android.content.Context

import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.TrainHBean
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.net.http.RequestNotloadSubscriber
import com.lanlatra.lianks.ui.model.FavLessonModel
import com.lanlatra.lianks.ui.view.FavLessonView

import java.util.ArrayList

class FavLessonPresent : BasePresenter<FavLessonModel, FavLessonView>() {
    /**
     * 获取课程列表
     */
    fun getCollectList(context: Context, pageNum: Int, type: Int, productType: String) {
        model!!.let {
            // productType travels as a String next to the numeric type, and both go to the model
            // unchanged.
            it.getCollectList(context, pageNum, type, productType).subscribe(object : RequestNotloadSubscriber<BaseDTO<Page<CourBean>>>() {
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

    /*训练标签*/
    fun getCollectTags(context: Context) {
        model!!.let {
            it.getCollectTags(context).subscribe(object : RequestNotloadSubscriber<BaseDTO<ArrayList<TrainHBean>>>() {
                override fun _onSuccess(t: BaseDTO<ArrayList<TrainHBean>>) {
                    // Only success is forwarded; a reply with any other code ends here without
                    // calling the view.
                    if (t.code == Constant.RESULT_SUCCESS_CODE) {
                        view!!.getCollectTagsSuc(t)
                    }
                }
            })
        }
    }
}
