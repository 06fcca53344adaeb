/*
 * Renders TrainHBean entries as selectable text chips in a RecyclerView, showing dictName and
 * styling each chip by its checked flag. Taps go to the OnClickLinter in mClickLinter, which must
 * be set before a chip is tapped. The adapter never changes checked itself, so a new look appears
 * only after the data is changed and the row is bound again.
 */
package com.lanlatra.lianks.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lanlatra.lianks.R
import com.lanlatra.lianks.adapter.base.SimpleRecyclerAdapter
import com.lanlatra.lianks.adapter.base.SimpleViewHolder
import com.lanlatra.lianks.bean.TrainHBean

class FavLessonHorientalAdapter : SimpleRecyclerAdapter<TrainHBean>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<TrainHBean> {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_lessonfav_horiental, parent, false)
        return Holder(view, this)
    }

    var mClickLinter: OnClickLinter? = null

    fun setOnClickLinter(onClickLinter: OnClickLinter) {
        mClickLinter = onClickLinter
    }

    interface OnClickLinter {
        fun onTopItem(position: Int, lv_praise: View, data: TrainHBean)
    }

    inner class Holder(itemView: View, adapter: SimpleRecyclerAdapter<TrainHBean>)
        : SimpleViewHolder<TrainHBean>(itemView, adapter) {

        var tour_name: TextView? //课程名字

        init {
            tour_name = itemView.findViewById(R.id.train_hor_tv)
        }

        override fun refreshView(data: TrainHBean?, position: Int) {
            super.refreshView(data, position)
            tour_name!!.text = data!!.dictName
            tour_name!!.setOnClickListener {
                // position is the one passed at this bind, and the chip's own TextView is passed
                // as the view argument.
                mClickLinter!!.onTopItem(position, tour_name!!, data)
            }
            // Both branches set the background and the text color, so a recycled chip never keeps
            // the previous item's style.
            if (data.checked) {
                tour_name!!.setBackgroundResource(R.drawable.tv_lesson)
                tour_name!!.setTextColor(context.resources.getColor(R.color.white))
            } else {
                tour_name!!.setBackgroundResource(R.drawable.tv_lesson_nochecked)
                tour_name!!.setTextColor(context.resources.getColor(R.color.dark8))
            }
        }
    }
}
