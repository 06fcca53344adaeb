/*
 * Shows a list of strings, one per row, in the tv_title view of item_select_text. Each Holder
 * looks up its view once, and refreshView writes the string on every bind.
 */
package com.lanlatra.lianks.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanlatra.lianks.R
import com.lanlatra.lianks.adapter.base.SimpleRecyclerAdapter
import com.lanlatra.lianks.adapter.base.SimpleViewHolder

class SelectAdapter : SimpleRecyclerAdapter<String>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<String> {
        val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_text, parent, false)
        return Holder(view, this)
    }

    inner class Holder(itemView: View, adapter: SimpleRecyclerAdapter<String>?) : SimpleViewHolder<String>(itemView, adapter) {
        //控件初始化
          internal var title: TextView? = null
        init {
            title = itemView.findViewById(R.id.tv_title)
        }

        /**
         * The text is overwritten on each bind, so a recycled row never keeps the string of its
         * previous item.
         */
        override fun refreshView(data: String, position: Int) {
            super.refreshView(data, position)
            title!!.setText(data)
        }

    }
}
