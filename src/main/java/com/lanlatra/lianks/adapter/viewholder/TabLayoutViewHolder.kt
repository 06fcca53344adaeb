/*
 * Finds tvTabName once when built; a null view or a missing id throws at once.
 */
package com.lanlatra.lianks.adapter.viewholder

import android.view.View
import android.widget.TextView
import com.lanlatra.lianks.R

/**
 * 自定义页签（tab_my_tab_item）里的文字
 */
class TabLayoutViewHolder(view: View?) {
    val tvTabName: TextView = view!!.findViewById<TextView>(R.id.tvTabName)!!
}
