/*
 * Shows a horizontal row of TrainHBean labels and marks the selected one. The selected one gets a
 * visible underline and black text. refreshView reads the selection from each item's checked flag.
 * Nothing here changes checked, so the mark moves only when the items' flags change and the rows
 * are bound again. Taps on a label go to the OnClickLinter, which must be set first.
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

class TrainHorientalAdapter : SimpleRecyclerAdapter<TrainHBean>() {
    var mClickLinter: OnClickLinter? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<TrainHBean> {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_train_horiental, parent, false)
        return Holder(itemView, this)
    }

    inner class Holder(itemView: View, adapter: SimpleRecyclerAdapter<TrainHBean>) : SimpleViewHolder<TrainHBean>(itemView, adapter) {
        override fun refreshView(data: TrainHBean?, position: Int) {
            super.refreshView(data, position)
            tour_name!!.text = data!!.dictName
            tour_name!!.setOnClickListener {
                // The underline view is passed along with the position and the item so the
                // listener can act on the tapped row.
                mClickLinter!!.onTopItem(position, line_ID!!, data);
            }
            // Both branches set visibility and color, so a reused holder keeps no look from the
            // item it showed before.
            if (data.checked) {
                line_ID!!.visibility = View.VISIBLE
                tour_name!!.setTextColor(context.resources.getColor(android.R.color.black));
            } else {
                line_ID!!.visibility = View.GONE
                tour_name!!.setTextColor(context.resources.getColor(R.color.dark2));
            }
        }


        var tour_name: TextView? = itemView.findViewById(R.id.train_hor_tv)
        var line_ID: View? = itemView.findViewById(R.id.train_line)

    }

    fun setOnClickLinter(onClickLinter: OnClickLinter) {
        mClickLinter = onClickLinter
    }

    interface OnClickLinter {
        fun onTopItem(position: Int, lv_praise: View, data: TrainHBean)
    }
}
