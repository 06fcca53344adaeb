/*
 * Shows the about screen: the status bar is switched to light mode, then the version text view is
 * filled with the current_version string followed by whatever Utils().getAppCodeOrName returns for
 * this activity. The activity is its own AboutView, and the base class receives the model, view
 * and presenter from the three factory methods.
 */
package com.lanlatra.lianks.ui

import android.widget.TextView
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.ui.model.AboutModel
import com.lanlatra.lianks.ui.present.AboutPresent
import com.lanlatra.lianks.ui.view.AboutView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class AboutActivity : BaseActivity<AboutModel, AboutView, AboutPresent>(),  AboutView{
    override fun initIntent() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
    }
    override fun initData() {
        findViewById<TextView>( R.id.tv_version).text=resources.getString(R.string.current_version)+Utils().getAppCodeOrName(this)
    }
    override fun createModel(): AboutModel {
        return  AboutModel()
    }
    override fun createView(): AboutView {
        return this
    }
    override fun createPresenter(): AboutPresent {
        return AboutPresent()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_about
    }

}
