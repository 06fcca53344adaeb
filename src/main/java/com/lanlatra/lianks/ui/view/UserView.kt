/*
 * Declares an empty view contract that only inherits what BaseView declares.
 */
package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView

interface UserView : BaseView {
}
