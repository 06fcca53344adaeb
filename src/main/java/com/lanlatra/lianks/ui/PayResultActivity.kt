/*
 * Shows a finished payment's type, amount, time and order number, taken from a PayResultBean
 * passed in through the launching intent. BaseActivity builds the screen from PayResultModel, this
 * activity as the PayResultView and PayResultPresent. initData relies on initIntent having already
 * stored the bean in payResult, because it dereferences payResult with !!. The back button opens
 * MyWebActivity on the bean's url and then closes this screen, while the fanhui image only closes
 * it.
 */
package com.lanlatra.lianks.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.bean.PayResultBean
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.ui.model.PayResultModel
import com.lanlatra.lianks.ui.present.PayResultPresent
import com.lanlatra.lianks.ui.view.PayResultView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

/**
 * 描述 付款成功界面
 */
class PayResultActivity : BaseActivity<PayResultModel, PayResultView, PayResultPresent>(), PayResultView,
    View.OnClickListener {
    override fun initIntent() {
        QMUIStatusBarHelper.setStatusBarLightMode(this@PayResultActivity)
        // If the extra is absent, payResult stays null, and the first payResult!! in initData
        // throws NullPointerException.
        payResult = intent.getSerializableExtra(Constant.PAY_RESULT) as PayResultBean?
    }

    private var payResult: PayResultBean? = null

    @SuppressLint("SetTextI18n")
    override fun initData() {
        findViewById<TextView>(R.id.tv_pay_type).text = payResult!!.payType
        findViewById<TextView>(R.id.tv_pay_money).text = payResult!!.orderMoney


        findViewById<TextView>(R.id.tv_pay_time).text = payResult!!.orderTime
        findViewById<TextView>(R.id.tv_pay_order_number).text = payResult!!.orderNumber
        findViewById<TextView>(R.id.btn_back).setOnClickListener(this@PayResultActivity)
        findViewById<ImageView>(R.id.fanhui).setOnClickListener(this@PayResultActivity)
    }

    override fun getLayoutResId(): Int = R.layout.activity_pay_result

    override fun createModel(): PayResultModel = PayResultModel()

    override fun createView(): PayResultView = this@PayResultActivity

    override fun createPresenter(): PayResultPresent = PayResultPresent()

    /**
     * The tapped view is identified by comparing it with fresh findViewById lookups of the two
     * registered views, and a tap on any other view does nothing.
     */
    override fun onClick(view: View?) {
        if (view == findViewById<TextView>(R.id.btn_back)) {
            // The web screen is started before finish(), so leaving this screen lands on the web
            // page.
            MyWebActivity().startAction(this@PayResultActivity, payResult!!.url)
            finish()
        } else if (view == findViewById<ImageView>(R.id.fanhui)) {
            finish()
        }
    }

    /**
     * Does the same as PayOverActivity.startAction; it only uses the given context and bean, not
     * this instance's state.
     */
    fun startAction(context: Context, payResult: PayResultBean) {
        Utils().toActivity(context, Intent(context, PayResultActivity::class.java).apply {
            putExtra(Constant.PAY_RESULT, payResult)
        })
    }
}
