/*
 * Returns false for every touch, leaving the event unconsumed so the view's normal touch handling
 * still runs.
 */
package com.lanlatra.lianks.ui

import android.view.MotionEvent
import android.view.View

internal class TouchIgnoreListener : View.OnTouchListener {
    override fun onTouch(v: View?, ev: MotionEvent?): Boolean {
        return false
    }
}
