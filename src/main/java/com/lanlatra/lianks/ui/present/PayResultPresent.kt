/*
 * Presenter for the payment result screen; it adds no methods to BasePresenter.
 */
package com.lanlatra.lianks.ui.present

import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.lianks.ui.model.PayResultModel
import com.lanlatra.lianks.ui.view.PayResultView

class PayResultPresent : BasePresenter<PayResultModel, PayResultView>()
