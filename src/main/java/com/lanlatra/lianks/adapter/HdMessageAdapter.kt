/*
 * Shows message-center entries as item_hd_message rows. onCreateViewHolder inflates a row and
 * wraps it in a Holder, which looks up its views once. refreshView then fills those views from a
 * MessageCenterContentBean on every bind. Tapping the row opens detailUrl and tapping system_tv6
 * opens quickReplyUrl, both through MyWebActivity.startAction.
 */
package com.lanlatra.lianks.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanlatra.common.glide.GlideUtils
import com.lanlatra.lianks.R
import com.lanlatra.lianks.adapter.base.SimpleRecyclerAdapter
import com.lanlatra.lianks.adapter.base.SimpleViewHolder
import com.lanlatra.lianks.bean.MessageCenterContentBean
import com.lanlatra.lianks.ui.MyWebActivity

class HdMessageAdapter : SimpleRecyclerAdapter<MessageCenterContentBean>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<MessageCenterContentBean> {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_hd_message, parent, false)
        return Holder(itemView, this)
    }

    inner class Holder(itemView: View, adapter: SimpleRecyclerAdapter<MessageCenterContentBean>) :
        SimpleViewHolder<MessageCenterContentBean>(itemView, adapter) {

        var system_tv1: TextView? = null
        var system_tv2: TextView? = null
        var system_tv3: TextView? = null
        var system_tv4: TextView? = null
        var system_tv5: TextView? = null
        var system_tv6: TextView? = null
        var system_iv: ImageView? = null
        var system_cl: ConstraintLayout? = null

        /**
         * Views are looked up once per holder, so rebinding a recycled row makes no further
         * findViewById calls.
         */
        init {
            system_tv1 = itemView.findViewById(R.id.system_tv1)
            system_tv2 = itemView.findViewById(R.id.system_tv2)
            system_tv3 = itemView.findViewById(R.id.system_tv3)
            system_tv4 = itemView.findViewById(R.id.system_tv4)
            system_tv5 = itemView.findViewById(R.id.system_tv5)
            system_tv6 = itemView.findViewById(R.id.system_tv6)
            system_iv = itemView.findViewById(R.id.system_iv)
            system_cl = itemView.findViewById(R.id.system_cl)
        }

        override fun refreshView(data: MessageCenterContentBean?, position: Int) {
            super.refreshView(data, position)
            // Hidden first because a recycled row may still show it from an earlier item; the
            // quickReply check below is the only step that shows it again.
            system_tv6!!.visibility = View.GONE
            // A null data throws NullPointerException here, and so does a null userImg further
            // down.
            system_tv1!!.setText(data!!.msgTitle)
            system_tv2!!.setText(data.msgContent)
            system_tv3!!.setText(data.msgDateTimeStr)
            system_tv4!!.setText(data.msgSubTitle)
            // Only an exactly empty label hides system_tv5. Both branches set visibility, so a
            // recycled row never keeps the previous item's state.
            if (data.userLabel!=""){
                system_tv5!!.visibility = View.VISIBLE
                system_tv5!!.setText(data.userLabel)
            }else{
                system_tv5!!.visibility = View.GONE
            }
            val quickReply = data.quickReply
            // A null quickReply, or any value other than 1, leaves system_tv6 hidden.
            if (quickReply != null && quickReply==1){
                system_tv6!!.visibility = View.VISIBLE
            }
            GlideUtils.loadCircle(context, system_iv!!, data.userImg!!, R.drawable.icon_default_header)
            // Both listeners are replaced on each bind, so a tap always uses the data of the item
            // currently shown.
            system_cl!!.setOnClickListener {
                MyWebActivity().startAction(context, data.detailUrl)
            }
            system_tv6!!.setOnClickListener {
                MyWebActivity().startAction(context, data.quickReplyUrl)
            }
        }
    }
}
