/*
 * Hosts a screen on the pay-result layout, built on the MineModel, MineView and MinePresent trio
 * with itself supplied as the view. Its init hooks and every MineView callback have empty bodies,
 * so the layout is never filled in and any ad, user or message-center results from the presenter
 * are ignored. Its startAction helper opens PayResultActivity, not this class, and hands over the
 * payment result under Constant.PAY_RESULT.
 */
package com.lanlatra.lianks.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent

import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.bean.AdvertiesBean
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.MessageCenterBean
import com.lanlatra.lianks.bean.PayResultBean
import com.lanlatra.lianks.bean.UserBean
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.ui.model.MineModel
import com.lanlatra.lianks.ui.present.MinePresent
import com.lanlatra.lianks.ui.view.MineView

/**
 * 描述 付款成功界面
 */
class PayOverActivity : BaseActivity<MineModel, MineView, MinePresent>(), MineView {@SuppressLint("SetTextI18n")
    override fun initData() {

    }

    override fun getLayoutResId(): Int = R.layout.activity_pay_result

    override fun initIntent() {

    }

    override fun createModel(): MineModel = MineModel()

    override fun createView(): MineView = this@PayOverActivity

    override fun createPresenter(): MinePresent = MinePresent()

    override fun getAppAdSuc(t: BaseDTO<List<AdvertiesBean>>) {
    }

    override fun getUserInfoSuc(t: BaseDTO<UserBean>) {
    }

    override fun getUserInfoErr(t: BaseDTO<UserBean>) {
    }

    override fun getMessageCenterSuc(t: BaseDTO<MessageCenterBean>) {
    }

    override fun getMessageCenterErr(t: BaseDTO<MessageCenterBean>) {
    }

    /**
     * The bean travels as an intent extra, and PayResultActivity.initIntent reads it back with
     * getSerializableExtra and a cast to PayResultBean.
     */
    fun startAction(context: Context, payResult: PayResultBean) {
        Utils().toActivity(context, Intent(context, PayResultActivity::class.java).apply {
            putExtra(Constant.PAY_RESULT, payResult)
        })
    }
}
