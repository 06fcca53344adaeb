package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView

/**
 * Declares nothing beyond BaseView.
 */
interface UserView : BaseView {
}
