/*
 * Fills the system message rows of the message centre from MessageCenterContentBean items: title,
 * content, a date string and a round user image. Each Holder finds its four views once in init.
 * refreshView binds them from the item on every call and adds no click handling of its own.
 */
package com.lanlatra.lianks.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lanlatra.common.glide.GlideUtils
import com.lanlatra.lianks.R
import com.lanlatra.lianks.adapter.base.SimpleRecyclerAdapter
import com.lanlatra.lianks.adapter.base.SimpleViewHolder
import com.lanlatra.lianks.bean.MessageCenterContentBean

/**
 * 描述：消息中心系统布局Adapter
 */
class SystemMessageAdapter: SimpleRecyclerAdapter<MessageCenterContentBean>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<MessageCenterContentBean> {
        val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_message, parent, false)
        return Holder(view, this)
    }
    inner class Holder(itemView: View, adapter: SimpleRecyclerAdapter<MessageCenterContentBean>?) : SimpleViewHolder<MessageCenterContentBean>(itemView, adapter) {
       var system_tv1:TextView ?= null
        var system_tv2:TextView ?= null
        var system_tv3:TextView ?= null
        var system_iv:ImageView ?= null
        init {
            //系统消息
            system_tv1= itemView.findViewById(R.id.system_tv1)
            system_tv2= itemView.findViewById(R.id.system_tv2)
            system_tv3= itemView.findViewById(R.id.system_tv3)
            system_iv= itemView.findViewById(R.id.system_iv)
        }
        /**
         * Requires a non-null item and a non-null userImg. icon_default_header is passed to
         * GlideUtils.loadCircle along with the image.
         */
        override fun refreshView(data: MessageCenterContentBean?, position: Int) {
            super.refreshView(data, position)
            system_tv1!!.setText(data!!.msgTitle)
            system_tv2!!.setText(data.msgContent)
            // msgDateTimeStr is shown as it is, so any date formatting happens before the item
            // reaches this adapter.
            system_tv3!!.setText(data.msgDateTimeStr)
            GlideUtils.loadCircle(context, system_iv!!, data.userImg!!, R.drawable.icon_default_header)
        }
    }
}
