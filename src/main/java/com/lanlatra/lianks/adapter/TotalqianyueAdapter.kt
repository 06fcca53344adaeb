/*
 * Shows each TutorBean's listImage in a single image per row and forwards a tap on that image to
 * the adapter's listener. setOnClickLinter must be called before any tap, since the click handler
 * force-unwraps mClickLinter.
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
import com.lanlatra.lianks.bean.TutorBean

class TotalqianyueAdapter : SimpleRecyclerAdapter<TutorBean>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<TutorBean> =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_totalqianyue, parent, false), this)
    inner class Holder(itemView: View, adapter: SimpleRecyclerAdapter<TutorBean>) : SimpleViewHolder<TutorBean>(itemView, adapter) {
        var total_qianyueimg: ImageView? = itemView.findViewById(R.id.total_qianyueimg)

        override fun refreshView(data: TutorBean?, position: Int) {
            super.refreshView(data, position)
            GlideUtils.load(context, total_qianyueimg!!, data!!.listImage!!)
            total_qianyueimg!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // position is the value captured at bind time, not looked up when the tap
                    // happens.
                    mClickLinter!!.onTopItem(position, total_qianyueimg!!, data)
                }
            })
        }
    }

    var mClickLinter: OnClickLinter? = null
    fun setOnClickLinter(onClickLinter: OnClickLinter) {
        mClickLinter = onClickLinter
    }

    /**
     * Implemented by the screen using the adapter; receives the bound position, the tapped image
     * view and its item.
     */
    interface OnClickLinter {
        fun onTopItem(position: Int, lv_praise: View, data: TutorBean)


    }
}
