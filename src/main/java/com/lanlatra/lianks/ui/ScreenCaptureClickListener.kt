/*
 * Singleton click listener whose onClick does nothing, so clicks have no effect.
 */
package com.lanlatra.lianks.ui

import android.view.View

internal object ScreenCaptureClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
