/*
 * Scroll listener that only forwards state changes to the base class and adds no behavior.
 */
package com.lanlatra.lianks.ui

import androidx.recyclerview.widget.RecyclerView

internal class MeetingScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
    }
}
