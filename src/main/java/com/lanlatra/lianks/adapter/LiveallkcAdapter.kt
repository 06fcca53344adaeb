/*
 * Binds a list of CourBean course entries to item_now_live rows in a RecyclerView.
 * onCreateViewHolder inflates a row and wraps it in the inner Holder, which looks up its views
 * once and fills them in refreshView each time a row is bound. A tap on the llall container goes
 * to the OnClickLinter stored by setOnClickLinter, along with the row position, the tapped view
 * and the bound bean. The listener is read only when the tap happens, so it must be set before any
 * row is tapped.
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
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.adapter.base.SimpleRecyclerAdapter
import com.lanlatra.lianks.adapter.base.SimpleViewHolder
import com.lanlatra.lianks.bean.CourBean

class LiveallkcAdapter : SimpleRecyclerAdapter<CourBean>() {
    /**
     * Stays null until setOnClickLinter runs, and because it is dereferenced with !!, a tap while
     * it is null throws.
     */
    var mClickLinter: OnClickLinter? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<CourBean>? {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is passed
        // only so the row's layout params are resolved against it.
        val views = LayoutInflater.from(parent.context).inflate(R.layout.item_now_live, parent, false)
        return Holder(views, this)
    }

    fun setOnClickLinter(onClickLinter: OnClickLinter) {
        mClickLinter = onClickLinter
    }

    /**
     * Receives the bound position, the view that was tapped and that row's bean.
     */
    interface OnClickLinter {
        fun onTopItem(position: Int, lv_praise: View, data: CourBean)

    }


    /**
     * Declared inner so the click handler can read the enclosing adapter's current mClickLinter.
     */
    inner class Holder(itemView: View, adapter: SimpleRecyclerAdapter<CourBean>?) : SimpleViewHolder<CourBean>(itemView, adapter) {
        /**
         * Each view is found once per holder and reused on every rebind. Since the fields are
         * nullable and unwrapped with !! below, an id missing from the layout fails at bind time.
         */
        var live_img: ImageView? = itemView.findViewById(R.id.live_img)
        var now_tv: TextView? = itemView.findViewById(R.id.now_tv)
        var now_tv1: TextView? = itemView.findViewById(R.id.now_tv1)
        var now_tv2: TextView? = itemView.findViewById(R.id.now_tv2)
        var now_tv3: TextView? = itemView.findViewById(R.id.now_tv3)
        var now_tv4: TextView? = itemView.findViewById(R.id.now_tv4)
        var now_guankan_tv: TextView? = itemView.findViewById(R.id.now_guankan_tv)
        var now_guankan_iv: ImageView? = itemView.findViewById(R.id.now_guankan_iv)
        var zhibo_circle: TextView? = itemView.findViewById(R.id.zhibo_circle)
        var tv_status: TextView? = itemView.findViewById(R.id.tv_status)
        var nickName: TextView? = itemView.findViewById(R.id.nickName)
        var nickNamell: TextView? = itemView.findViewById(R.id.nickNamell)
        var llall: LinearLayout? = itemView.findViewById(R.id.llall)
        var zhibo_icon: LinearLayout? = itemView.findViewById(R.id.zhibo_icon)
        /**
         * data, listImage, dateTimeStr2 and standardPrice must all be non-null here, or the !!
         * unwraps throw.
         */
        override fun refreshView(data: CourBean?, position: Int) {
            super.refreshView(data, position)
            GlideUtils.load(context, live_img!!, data!!.listImage!!)
            // These views are reset to VISIBLE on every bind because a recycled holder keeps
            // whatever visibility it had before.
            zhibo_icon!!.visibility = View.VISIBLE
            nickName!!.visibility = View.VISIBLE
            nickNamell!!.visibility = View.VISIBLE
            tv_status!!.text = data.tagName
            nickName!!.text = data.teacherName
            // For example, an empty dateTimeStr2 hides now_tv2, while any text shows it.
            if (data.dateTimeStr2!!.isEmpty()) {
                now_tv2!!.visibility = View.GONE
            } else {
                now_tv2!!.visibility = View.VISIBLE
            }
            now_tv2!!.text = data.dateTimeStr2
            now_guankan_tv!!.text = data.views
            // The comparison is an exact string match: "0" hides both the count and its icon,
            // while "12", or even "00", shows them.
            if (data.views == "0") {
                now_guankan_tv!!.visibility = View.GONE
                now_guankan_iv!!.visibility = View.GONE
            } else {
                now_guankan_tv!!.visibility = View.VISIBLE
                now_guankan_iv!!.visibility = View.VISIBLE
            }
            // A non-empty packName gets a fixed label prefix. An empty one leaves now_tv1 empty.
            if (data.packName.equals("")) {
                now_tv1!!.text = data.packName.toString()
            } else {
                now_tv1!!.text = "系列课：" + data.packName
            }
            now_tv!!.text = data.productName
            // A price of exactly "0" shows R.string.free. Any other value is handed to
            // Utils().setOriginMoney, which writes into now_tv3.
            if (data.standardPrice!!.equals("0")) {
                now_tv3!!.text = context.resources.getString(R.string.free)
            } else {
                Utils().setOriginMoney(now_tv3!!, data.standardPrice!!)

            }

            // Each bind replaces the previous listener, so the captured position and data always
            // match the item shown last.
            llall!!.setOnClickListener {
                mClickLinter!!.onTopItem(position, llall!!, data)
            }
        }
    }
}
