/*
 * Renders each CourBean as a single image loaded from listImage into an item_totalqianyue row.
 * Taps on that image are forwarded to the OnClickLinter set through setOnClickLinter, with the
 * position, the image view and the bean. The listener must be set before any tap.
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
import com.lanlatra.lianks.bean.CourBean

class MyFavouritesAdapter : SimpleRecyclerAdapter<CourBean>() {
    /**
     * Stays null until setOnClickLinter is called, and a tap before then throws at the !!.
     */
    var mClickLinter:  OnClickLinter?  =  null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<CourBean>? {
        val views = LayoutInflater.from(parent.context).inflate(R.layout.item_totalqianyue, parent, false)
        return Holder(views, this)
    }



    fun  setOnClickLinter(onClickLinter: OnClickLinter) {
        mClickLinter = onClickLinter
    }

    interface OnClickLinter{
        fun onTopItem(position: Int, lv_praise: View, data: CourBean)

    }


    /**
     * Declared inner so the click handler can use the adapter's mClickLinter.
     */
    inner class Holder(itemView: View, adapter: SimpleRecyclerAdapter<CourBean>?) : SimpleViewHolder<CourBean>(itemView, adapter) {
        var total_qianyueimg: ImageView? = itemView.findViewById(R.id.total_qianyueimg)
        override fun refreshView(data: CourBean?, position: Int) {
            super.refreshView(data, position)
            // Both data and its listImage must be non-null here.
            GlideUtils.load(context, total_qianyueimg!!, data!!.listImage!!)
            // The image itself is the tap target. Each bind installs a fresh listener, so the
            // captured position and data stay current.
            total_qianyueimg!!.setOnClickListener {
                mClickLinter!!.onTopItem(position, total_qianyueimg!!, data)
            }
        }
    }
}
