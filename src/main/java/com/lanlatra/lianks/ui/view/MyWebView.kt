/*
 * Declares one callback, shareDialog, which takes a ShareBean.
 */
package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.lanlatra.lianks.bean.ShareBean

interface MyWebView : BaseView {
    fun shareDialog(shareBean: ShareBean)
}
