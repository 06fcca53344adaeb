package com.lanlatra.lianks.ui.present

import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.lianks.ui.model.UserModel
import com.lanlatra.lianks.ui.view.UserView

/**
 * 我的页面
 */
class UserPresent : BasePresenter<UserModel, UserView>()
