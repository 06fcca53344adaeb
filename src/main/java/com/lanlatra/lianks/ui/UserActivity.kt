/*
 * Hosts the user screen by giving BaseActivity a new UserModel, a new UserPresent, itself as the
 * UserView and the activity_user layout. initIntent only sets light status bar mode, and initData
 * does nothing.
 */
package com.lanlatra.lianks.ui

import com.lanlatra.lianks.R
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.ui.model.UserModel
import com.lanlatra.lianks.ui.present.UserPresent
import com.lanlatra.lianks.ui.view.UserView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class UserActivity : BaseActivity<UserModel, UserView, UserPresent>(), UserView {
    override fun initIntent() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
    }

    override fun createModel(): UserModel  = UserModel()

    override fun createView(): UserView = this

    override fun createPresenter(): UserPresent = UserPresent()

    override fun getLayoutResId(): Int = R.layout.activity_user

    override fun initData() {

    }

}
