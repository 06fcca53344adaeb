/*
 * Shows AnchorInfo entries as item_lianjie rows with avatar, name and minutes waited, and passes
 * taps on each row's jieshou_tv to a listener. The owner registers an OnClickLinter through
 * setOnClickLinter. Each inner Holder reads that listener from the enclosing adapter when the tap
 * happens.
 */
package com.lanlatra.lianks.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lanlatra.common.glide.GlideUtils
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.roomutil.commondef.AnchorInfo
import com.lanlatra.lianks.adapter.base.SimpleRecyclerAdapter
import com.lanlatra.lianks.adapter.base.SimpleViewHolder

class LianjieAdapter : SimpleRecyclerAdapter<AnchorInfo>() {

    /**
     * Stays null until setOnClickLinter is called; a tap on jieshou_tv before that throws
     * NullPointerException.
     */
    var mClickLinter:OnClickLinter? = null

    interface OnClickLinter {
        /**
         * Receives the position captured at bind time, the tapped jieshou_tv view and the bound
         * item.
         */
        fun jieshouItem(position: Int,lv_praise: View,data: AnchorInfo)
    }

    fun setOnClickLinter(onClickLinter:OnClickLinter){
        mClickLinter = onClickLinter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<AnchorInfo> {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_lianjie, parent, false)
        return Holder(itemView, this)
    }

    inner class Holder(itemView: View, adapter: SimpleRecyclerAdapter<AnchorInfo>) :
        SimpleViewHolder<AnchorInfo>(itemView, adapter) {
        var lianjieimg: ImageView? = null
        var lianjiename: TextView? = null
        var lianjietime: TextView? = null
        var jieshou_tv: TextView? = null

        init {
            lianjieimg = itemView.findViewById(R.id.lianjieimg)
            lianjiename = itemView.findViewById(R.id.lianjiename)
            lianjietime = itemView.findViewById(R.id.lianjietime)
            jieshou_tv = itemView.findViewById(R.id.jieshou_tv)
        }

        override fun refreshView(data: AnchorInfo?, position: Int) {
            super.refreshView(data, position)
            // A null data throws NullPointerException here. The avatar is loaded from
            // accelerateURL, with icon_default_header passed to loadCircle.
            GlideUtils.loadCircle(context, lianjieimg!!, data!!.accelerateURL, R.drawable.icon_default_header)
            lianjiename!!.text = data.userName

            val time = System.currentTimeMillis()
            // minutes elapsed since the request time stamp
            val stamp = ((time - data.time.toLong())) / 1000/60

            // Integer division truncates: 150000 ms elapsed gives 150 s and then 2 minutes. The
            // text is computed only when the row is bound, so it does not advance while the row
            // stays on screen.
            lianjietime!!.text = "已等待" + stamp.toString() + "分钟"
          jieshou_tv!!.setOnClickListener {
              // The position passed here is the one from bind time and is not read again when the
              // tap happens.
              mClickLinter!!.jieshouItem(position, jieshou_tv!!, data)
          }
        }
    }
}
