package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView

/**
 * Declares nothing beyond BaseView, so this screen relies only on the shared base callbacks.
 */
interface AboutView : BaseView {
}
