/*
 * Sends edited profile fields to the model in one call and reports the outcome to the view. The
 * reply is observed through UpImgRequestSubscriber rather than the RequestNotloadSubscriber used
 * by the list presenters. Its _onSuccess branches on Constant.RESULT_SUCCESS_CODE to call
 * tekelUpInfoSuc or tekelUpInfoErr.
 */
package com.lanlatra.lianks.ui.present

import android.content.Context

import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.net.http.UpImgRequestSubscriber
import com.lanlatra.lianks.ui.model.EditInfoModel
import com.lanlatra.lianks.ui.view.EditInfoView

class EditInfoPresent : BasePresenter<EditInfoModel, EditInfoView>() {
    /**
     * 修改用户资料
     */
    fun tekelUpInfo(context: Context, memberBirthday: String,
                    memberEmail: String,
                    memberGender: String,
                    memberId: String,
                    memberNick: String) {
        model!!.let {
            // Argument order must match the model's parameters: birthday, email, gender, id, nick.
            // All five are Strings, so swapping two would still compile.
            it.tekelUpInfo(context, memberBirthday,
                    memberEmail,
                    memberGender,
                    memberId,
                    memberNick).subscribe(object : UpImgRequestSubscriber<BaseDTO<String>>() {
                override fun _onSuccess(t: BaseDTO<String>) {
                    if (t.code == Constant.RESULT_SUCCESS_CODE) {
                        view!!.tekelUpInfoSuc(t)
                    } else {
                        view!!.tekelUpInfoErr(t)
                    }
                }
            })
        }
    }
}
