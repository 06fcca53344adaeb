package com.lanlatra.lianks.ui

import androidx.recyclerview.widget.RecyclerView

/**
 * This only defers to the default, and scroll changes add nothing.
 */
internal class MeetingScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
    }
}
