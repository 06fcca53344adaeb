/*
 * Binds CourBean items to rows inflated from item_now_live and forwards row taps to a listener.
 * onCreateViewHolder builds an inner Holder for each row, and refreshView fills that Holder's
 * views from one item. The fields filled are the cover image, teacher, tag, schedule with sign-up
 * count, series name, title and two prices. Holder is an inner class, so its click handler reads
 * the adapter's mClickLinter when the row is tapped rather than when it is bound. The listener
 * must be set before any row is tapped, because the handler dereferences it with !!.
 */
package com.lanlatra.lianks.adapter

import android.graphics.Paint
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

class LiveNowAdapter : SimpleRecyclerAdapter<CourBean>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SimpleViewHolder<CourBean> {
        return Holder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_now_live,
                parent,
                false
            ), this
        )
    }


    /**
     * The handler reads this field on every tap, so setting it after rows are bound still affects
     * those rows.
     */
    var mClickLinter: OnClickLinter? = null

    fun setOnClickLinter(onClickLinter: OnClickLinter) {
        mClickLinter = onClickLinter
    }

    interface OnClickLinter {
        fun onTopItem(
            position: Int, lv_praise: View,
            data: CourBean
        )
    }

    /**
     * Each view is looked up once per holder, and the result is reused every time the holder is
     * rebound to another item.
     */
    inner class Holder(itemView: View, adapter: SimpleRecyclerAdapter<CourBean>?) :
        SimpleViewHolder<CourBean>(itemView, adapter) {

        var live_img = itemView.findViewById(R.id.live_img) as ImageView?

        var now_tv = itemView.findViewById(R.id.now_tv) as TextView?
        var now_tv1 = itemView.findViewById(R.id.now_tv1) as TextView?
        var now_tv2 = itemView.findViewById(R.id.now_tv2) as TextView?
        var now_tv3 = itemView.findViewById(R.id.now_tv3) as TextView?
        var now_tv4 = itemView.findViewById(R.id.now_tv4) as TextView?
        var item_line = itemView.findViewById(R.id.item_line) as View?
        var llall = itemView.findViewById(R.id.llall) as LinearLayout?
        var zhibo_icon = itemView.findViewById(R.id.zhibo_icon) as LinearLayout?
        var nickName = itemView.findViewById(R.id.nickName) as TextView?
        var nickNamell = itemView.findViewById(R.id.nickNamell) as TextView?
        var tv_status = itemView.findViewById(R.id.tv_status) as TextView?
        var now_guankan_iv = itemView.findViewById(R.id.now_guankan_iv) as ImageView?
        var now_guankan_tv = itemView.findViewById(R.id.now_guankan_tv) as TextView?


        override fun refreshView(data: CourBean?, position: Int) {
            super.refreshView(data, position)
            // These visibilities are forced on every bind, so each row shows the same fixed layout
            // no matter which item the recycled view last held.
            item_line!!.visibility = View.GONE
            nickName!!.visibility = View.VISIBLE
            nickNamell!!.visibility = View.VISIBLE
            // Plain assignment replaces every other paint flag on now_tv4, leaving strike-through
            // as its only flag.
            now_tv4!!.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            // data and listImage must both be non-null; a null in either throws here, before any
            // text is set.
            GlideUtils.load(context, live_img!!, data!!.listImage!!)
            nickName!!.text = data.teacherName
            tv_status!!.text = data.tagName
            // For example, dateTimeStr2 "19:00" and payCount 12 give "19:00   12人报名", with three
            // spaces between the parts.
            now_tv2!!.text = data.dateTimeStr2+"   "+data.payCount+"人报名"


            zhibo_icon!!.visibility = View.VISIBLE
            // packName must be non-null. An empty name gives a blank line instead of the prefix
            // with nothing after it.
            if (data.packName!!.length==0){
                now_tv1!!.text=""
            }else{
                now_tv1!!.text="系列课:${data.packName}"
            }
            now_guankan_tv!!.visibility = View.GONE
            now_guankan_iv!!.visibility = View.GONE
            now_tv!!.text = data.productName

            // Prices are compared as strings. When they are equal, the struck-through price is
            // cleared; otherwise it shows the original price.
            if (data.originalPrice!! == data.standardPrice!!) {
                now_tv4!!.text = ""
            } else {
                Utils().setOriginMoney(now_tv4!!, data.originalPrice!!)
            }
            // Only the exact string "0" shows the free label; "0.00" goes to setOriginMoney like
            // any other price.
            if (data.standardPrice!! == "0") {
                now_tv3!!.text = context.resources.getString(R.string.free)
            } else {
                Utils().setOriginMoney(now_tv3!!, data.standardPrice!!)
            }

            // Each bind installs a new listener that replaces the old one, so a recycled row
            // reports its latest position and item.
            llall!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // position is the value captured when the row was bound.
                    mClickLinter!!.onTopItem(position, llall!!, data)

                }

            })
        }

    }
}
