/*
 * Shows live-room chat messages in a RecyclerView: onCreateViewHolder inflates one row per
 * message, and each Holder restyles that row from a TXMessageBean on every bind. The row
 * background, the visibility of message_tv1 and the name colour are set again on each bind, so a
 * recycled row keeps nothing from the message it showed before. Messages of type "2" or "3" get
 * the live_shape background and a white name. All other types keep a rounded translucent black box
 * and a name in color_f1ac3c followed by a colon.
 */
package com.lanlatra.lianks.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.lanlatra.lianks.R
import com.lanlatra.lianks.adapter.base.SimpleRecyclerAdapter
import com.lanlatra.lianks.adapter.base.SimpleViewHolder
import com.lanlatra.lianks.bean.TXMessageBean
import com.lanlatra.lianks.bean.TrainHBean

class TXLiveMessageAdapter : SimpleRecyclerAdapter<TXMessageBean>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<TXMessageBean> {
        val inflate = LayoutInflater.from(parent.context).inflate(
                R.layout.item_txmessage, parent, false
        )

        return Holder(inflate, this@TXLiveMessageAdapter)
    }

    /**
     * Holds the callback passed to setOnClickLinter and stays null until that call.
     */
    var mClickLinter: OnClickLinter? = null
    fun setOnClickLinter(onClickLinter: OnClickLinter) {
        mClickLinter = onClickLinter
    }


    inner class Holder(itemView: View, adapter: SimpleRecyclerAdapter<TXMessageBean>)
        : SimpleViewHolder<TXMessageBean>(itemView, adapter) {
        var message_tv: TextView?
        var message_name: TextView?
        var message_tv1: TextView?
        var message_rl: LinearLayout?
        init {
            message_tv = itemView.findViewById(R.id.message_tv)
            message_name = itemView.findViewById(R.id.message_name)
            message_tv1 = itemView.findViewById(R.id.message_tv1)
            message_rl = itemView.findViewById(R.id.message_rl)
        }


        /**
         * data must be non-null, because the data!! below throws a NullPointerException otherwise.
         */
        override fun refreshView(data: TXMessageBean?, position: Int) {
            super.refreshView(data, position)
            // Built anew on each bind: a corner radius of 60 px and a black fill at alpha 0.2
            // (about 51 of 255) make the default rounded translucent bubble; the float form of
            // Color.argb needs API 26.
            var drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE  //画框的为矩形
            drawable.gradientType = GradientDrawable.LINEAR_GRADIENT    //线性渐变
            // Hidden by default and shown again only for types "2" and "3", so a recycled row
            // doesn't keep it visible.
            message_tv1!!.visibility = View.GONE
            if(data!!.type.equals("6")){
                drawable.cornerRadius = 60f
                drawable.setColor(Color.argb(0.2f,0f,0F,0f))
                message_rl!!.background = drawable
                message_tv!!.setTextColor(context.resources.getColor(R.color.white))

            }else{
                drawable.cornerRadius = 60f
                drawable.setColor(Color.argb(0.2f,0f,0F,0f))
                message_rl!!.background = drawable
                message_tv!!.setTextColor(context.resources.getColor(R.color.white))

            }

            // For type "2" or "3", live_shape replaces the drawable set above, and the name ends
            // with a space instead of a colon.
            if(data.type.equals("3")|| data.type.equals("2")){
                message_tv!!.setTextColor(context.resources.getColor(R.color.white))
                message_rl!!.background = context.resources.getDrawable(R.drawable.live_shape)
                message_tv1!!.visibility = View.VISIBLE
                message_tv!!.setText(data.name+":"+data.message)
                message_name!!.setTextColor(context.resources.getColor(R.color.white))
                message_name!!.setText(data.name+" ")
            }else{
                message_name!!.setTextColor(context.resources.getColor(R.color.color_f1ac3c))
                message_name!!.setText(data.name+":")
            }

            // Runs for every type, so message_tv ends up holding only data.message: a message "hi"
            // shows "hi" even for type "3".
            message_tv!!.setText(data.message)

        }

    }

    /**
     * Callback contract for a row action, typed on TrainHBean rather than TXMessageBean.
     */
    interface OnClickLinter {
        fun onTopItem(position: Int, lv_praise: View, data: TrainHBean)
    }

}
