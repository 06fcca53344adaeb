/*
 * Shows a horizontal row of CourBean images in a RecyclerView, loading each item's listImage
 * through GlideUtils. onCreateViewHolder inflates item_train_horiental_lunbo into an inner Holder,
 * whose refreshView binds the image and sends taps to the listener set by setOnClickLinter.
 */
package com.lanlatra.lianks.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.lanlatra.common.glide.GlideUtils
import com.lanlatra.lianks.R
import com.lanlatra.lianks.adapter.base.SimpleRecyclerAdapter
import com.lanlatra.lianks.adapter.base.SimpleViewHolder
import com.lanlatra.lianks.bean.CourBean

class TrainHorientalLunBoAdapter:SimpleRecyclerAdapter<CourBean>() {

    var mClickLinter: OnClickLinter? = null

    interface OnClickLinter {

        fun onTopItem(position: Int, lv_praise: View, data: CourBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<CourBean> {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_train_horiental_lunbo, parent, false), this)
    }

    /**
     * Inner, so its click handler reads the adapter's current mClickLinter at tap time.
     */
    inner class Holder(itemView: View,adapter: SimpleRecyclerAdapter<CourBean>) : SimpleViewHolder<CourBean>(itemView, adapter) {

        var lunboImg: ImageView? = null

        init {
            lunboImg = itemView.findViewById(R.id.lunboImg)
        }

        override fun refreshView(data: CourBean?, position: Int) {
            super.refreshView(data, position)
            // data and its listImage must be non-null here, and mClickLinter must be set before
            // the image is tapped.
            GlideUtils.load(context, lunboImg!!, data!!.listImage!!)

            lunboImg!!.setOnClickListener { mClickLinter!!.onTopItem(position, lunboImg!!, data) }

        }

    }

    fun setOnClickLinter(onClickLinter: OnClickLinter) {
        this.mClickLinter = onClickLinter
    }


}
