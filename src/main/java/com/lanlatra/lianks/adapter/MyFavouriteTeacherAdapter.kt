/*
 * Shows CourBean teacher entries as item_search_history rows. Each Holder puts teacherName and
 * slogan into text views and loads teacherPicture as a circular image through
 * GlideUtils.loadCircle. Taps on rl_history1 go to the OnClickLinter registered by
 * setOnClickLinter, together with position, view and bean, so that listener must be set before any
 * tap.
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
import com.lanlatra.lianks.bean.CourBean

class MyFavouriteTeacherAdapter : SimpleRecyclerAdapter<CourBean>() {
    /**
     * It is read only inside the click handler, and a tap while it is null throws because of the
     * !!.
     */
    var mClickLinter: OnClickLinter? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<CourBean>? {
        val views = LayoutInflater.from(parent.context).inflate(R.layout.item_search_history, parent, false)
        return Holder(views, this)
    }

    fun setOnClickLinter(onClickLinter: OnClickLinter) {
        mClickLinter = onClickLinter
    }

    interface OnClickLinter {
        fun onTopItem(position: Int, rl_history1: View, data: CourBean)

    }


    /**
     * Declared inner so the click lambda can reach mClickLinter on the adapter.
     */
    inner class Holder(itemView: View, adapter: SimpleRecyclerAdapter<CourBean>?) : SimpleViewHolder<CourBean>(itemView, adapter) {
        var teacher_name: TextView? = itemView.findViewById(R.id.teacher_name)
        var pianhao: TextView? = itemView.findViewById(R.id.pianhao)
        var teacher_pic: ImageView? = itemView.findViewById(R.id.teacher_pic)
        var rl_history1: LinearLayout? = itemView.findViewById(R.id.rl_history1)
        /**
         * data and teacherPicture must be non-null, or the !! unwraps throw.
         */
        override fun refreshView(data: CourBean?, position: Int) {
            super.refreshView(data, position)
            teacher_name!!.text = data!!.teacherName
            pianhao!!.text = data.slogan
            GlideUtils.loadCircle(context, teacher_pic!!, data.teacherPicture!!)

            // Rebinding replaces the listener, so a recycled row reports its newest position and
            // bean.
            rl_history1!!.setOnClickListener {
                mClickLinter!!.onTopItem(position, rl_history1!!, data)
            }
        }
    }
}
