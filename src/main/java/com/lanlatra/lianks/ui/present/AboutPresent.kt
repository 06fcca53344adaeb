/*
 * Ties AboutModel and AboutView to BasePresenter and adds no requests or logic of its own.
 */
package com.lanlatra.lianks.ui.present

import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.lianks.ui.model.AboutModel
import com.lanlatra.lianks.ui.view.AboutView

class AboutPresent : BasePresenter<AboutModel, AboutView>() {

}
