package com.lanlatra.lianks.ui

import android.view.View

/**
 * A click delivered here has no effect, and the object holds no state.
 */
internal object ScreenCaptureClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
