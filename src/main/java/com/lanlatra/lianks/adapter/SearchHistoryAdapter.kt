/*
 * Binds TutorBean items into recycled rows that show the teacher's name, the slogan and a picture
 * loaded with GlideUtils.loadCircle. Each Holder finds its views once in init. refreshView fills
 * them on every bind and attaches a click handler that passes the position, the row layout and the
 * item to the adapter's mClickLinter.
 */
package com.lanlatra.lianks.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lanlatra.common.glide.GlideUtils
import com.lanlatra.lianks.R
import com.lanlatra.lianks.adapter.base.SimpleRecyclerAdapter
import com.lanlatra.lianks.adapter.base.SimpleViewHolder
import com.lanlatra.lianks.bean.TutorBean

class SearchHistoryAdapter : SimpleRecyclerAdapter<TutorBean>() {
    var mClickLinter: OnClickLinter? =null//this is listener
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<TutorBean> {
        val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false)
        return Holder(view, this)
    }
    fun setOnClickLinter(onClickLinter: OnClickLinter) {
        this.mClickLinter = onClickLinter
    }

    interface OnClickLinter {
        fun onTopItem(position: Int, rl_history1:View, data: TutorBean)
    }
    /**
     * Holder is an inner class so that its click handler can read the adapter's current
     * mClickLinter.
     */
    inner class Holder(itemView: View, adapter: SimpleRecyclerAdapter<TutorBean>?) : SimpleViewHolder<TutorBean>(itemView, adapter) {
        var teacher_name:TextView?= null
        var pianhao:TextView?= null
        var teacher_pic:ImageView?= null
       var rl_history1:LinearLayout?= null
        init {
            teacher_name= itemView.findViewById(R.id.teacher_name)
            pianhao= itemView.findViewById(R.id.pianhao)
            teacher_pic= itemView.findViewById(R.id.teacher_pic)
            rl_history1= itemView.findViewById(R.id.rl_history1)
        }
        /**
         * Requires a non-null item with a non-null teacherPicture. The click handler is replaced
         * on each bind, so it always carries this bind's position and data.
         */
        override fun refreshView(data: TutorBean?, position: Int) {
            super.refreshView(data, position)
            teacher_name!!.setText(data!!.teacherName)
            pianhao!!.setText(data.slogan)
            GlideUtils.loadCircle(context, teacher_pic!!, data.teacherPicture!!)
            // The listener is looked up at tap time, so setOnClickLinter must be called before any
            // row is tapped.
            rl_history1!!.setOnClickListener{
                mClickLinter!!.onTopItem(position,rl_history1!!,data)
            }
        }
    }
}
