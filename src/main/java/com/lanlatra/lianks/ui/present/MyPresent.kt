/*
 * Asks the model for the user's page of MyBean items and passes the response to the view. The
 * response code decides whether the success or the error callback runs.
 */
package com.lanlatra.lianks.ui.present

import android.content.Context

import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.MyBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.net.http.RequestSubscriber
import com.lanlatra.lianks.ui.model.MyModel
import com.lanlatra.lianks.ui.view.MyView

class MyPresent : BasePresenter<MyModel, MyView>() {
    fun getMyIndexInfo(context: Context) {
        model!!.getMyIndexInfo(context)
            .subscribe(object : RequestSubscriber<BaseDTO<Page<MyBean>>>() {
                override fun _onSuccess(t: BaseDTO<Page<MyBean>>) {
                    // Any other code, including a null one, goes to getMyIndexInfoErr with the
                    // whole response.
                    if (t.code == Constant.RESULT_SUCCESS_CODE) {
                        view!!.getMyIndexInfoSuc(t!!)
                    } else {
                        view!!.getMyIndexInfoErr(t!!)
                    }
                }
            })
    }
}
