/*
 * Shows release notes as a list, one string per row, putting each string into the row's
 * tv_version_content text view.
 */
package com.lanlatra.lianks.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanlatra.lianks.R
import com.lanlatra.lianks.adapter.base.SimpleRecyclerAdapter
import com.lanlatra.lianks.adapter.base.SimpleViewHolder

/**
 * 新版本更新说明，一行一条
 */
class VersionUpdateAdapter : SimpleRecyclerAdapter<String>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<String> {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_version_update, parent, false)
        return Holder(view, this)
    }

    inner class Holder(itemView: View, adapter: SimpleRecyclerAdapter<String>) : SimpleViewHolder<String>(itemView, adapter) {
        /**
         * The !! fails as soon as the holder is created if the layout lacks tv_version_content.
         */
        private val tvContent: TextView = itemView.findViewById<TextView>(R.id.tv_version_content)!!

        override fun refreshView(data: String?, position: Int) {
            super.refreshView(data, position)
            // A null string leaves the row blank.
            tvContent.text = data
        }
    }
}
