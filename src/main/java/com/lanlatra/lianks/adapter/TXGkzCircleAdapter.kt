/*
 * Shows a list of strings as round images. Each string is handed to GlideUtils.loadCircle together
 * with icon_default_header. Each Holder finds tx_img_circle once and reloads it on every bind.
 */
package com.lanlatra.lianks.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lanlatra.common.glide.GlideUtils
import com.lanlatra.lianks.R
import com.lanlatra.lianks.adapter.base.SimpleRecyclerAdapter
import com.lanlatra.lianks.adapter.base.SimpleViewHolder
import com.lanlatra.lianks.bean.TrainHBean

class TXGkzCircleAdapter : SimpleRecyclerAdapter<String>() {
    var mClickLinter: OnClickLinter? =null//this is listener
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<String> {
        val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tx_circle, parent, false)
        return Holder(view, this)
    }

    fun setOnClickLinter(onClickLinter: OnClickLinter) {
        this.mClickLinter = onClickLinter
    }

    interface OnClickLinter {
        fun onTopItem(position: Int, lv_praise:View, data: TrainHBean)
    }
    inner class Holder(itemView: View, adapter: SimpleRecyclerAdapter<String>?) : SimpleViewHolder<String>(itemView, adapter) {
        var tx_img_circle:ImageView?= null
        init {
            tx_img_circle= itemView.findViewById(R.id.tx_img_circle)
        }
        /**
         * data must be non-null. The image is loaded again on each bind, so a recycled holder is
         * given the current string rather than its previous one.
         */
        override fun refreshView(data: String?, position: Int) {
            super.refreshView(data, position)
                GlideUtils.loadCircle(context, tx_img_circle!!, data!!, R.drawable.icon_default_header)
        }
    }
}
