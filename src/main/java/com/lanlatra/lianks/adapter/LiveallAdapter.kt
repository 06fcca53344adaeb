/*
 * Binds CourBean items to rows inflated from item_xlk_live and forwards row taps to a listener.
 * onCreateViewHolder builds an inner Holder for each row, and refreshView fills it from one item.
 * The fields filled are the cover image, schedule, teacher and country, an optional tag, update
 * progress, title, view count and price. Because Holder is inner, its click handler reads
 * mClickLinter at tap time. That listener must be set before a tap, since it is dereferenced with
 * !!.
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

class LiveallAdapter : SimpleRecyclerAdapter<CourBean>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SimpleViewHolder<CourBean> {
        return Holder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_xlk_live,
                parent,
                false
            ), this
        )
    }


    /**
     * This is read on each tap rather than at bind time, so a listener set later applies to rows
     * already on screen.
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
     * View lookups happen once per holder and are reused across rebinds.
     */
    inner class Holder(itemView: View, adapter: SimpleRecyclerAdapter<CourBean>?) :
        SimpleViewHolder<CourBean>(itemView, adapter) {

        var live_img = itemView.findViewById(R.id.live_img) as ImageView?

        var now_tv = itemView.findViewById(R.id.now_tv) as TextView?
        var now_tv1 = itemView.findViewById(R.id.now_tv1) as TextView?
        var now_tv2 = itemView.findViewById(R.id.now_tv2) as TextView?
        var now_tv3 = itemView.findViewById(R.id.now_tv3) as TextView?
        var name_and_from = itemView.findViewById(R.id.name_and_from) as TextView?
        var dsxlk = itemView.findViewById(R.id.dsxlk) as TextView?
        var gkl_tv = itemView.findViewById(R.id.gkl_tv) as TextView?
        var gkl_iv = itemView.findViewById(R.id.gkl_iv) as ImageView?
        var llall = itemView.findViewById(R.id.llall) as LinearLayout?


        override fun refreshView(data: CourBean?, position: Int) {
            super.refreshView(data, position)
            // A null data or listImage throws here, before any other view is updated.
            GlideUtils.load(context, live_img!!, data!!.listImage!!)
            now_tv2!!.text = data.dateTimeStr2


            // teacherName must be non-null here; only tagName is null-checked. An empty name clears
            // the line so a reused row does not keep another item's teacher.
            if (data.teacherName!!.length > 0) {

                // For example, teacherName "Anna" and teacherCountry "UK" give "Anna/UK".
                name_and_from!!.text = "${data.teacherName}/${data.teacherCountry}"

            } else {
                name_and_from!!.text = ""
            }
            // isNullOrEmpty covers both null and "", and either one hides the tag view entirely.
            // Visibility is set on both branches so a recycled row cannot keep a stale state.
            if (data.tagName.isNullOrEmpty()) {
                dsxlk!!.visibility = View.GONE
            } else {
                dsxlk!!.visibility = View.VISIBLE
                dsxlk!!.text = data.tagName
            }

            // For example, updatedCount 3 and planCount 10 give "3   10".
            now_tv1!!.text = "${data.updatedCount}   ${data.planCount}"
            now_tv!!.text = data.productName
            // The text is assigned before the check, so a hidden count still holds "0".
            gkl_tv!!.text = data.views
            // Only the exact string "0" hides the count and its icon; any other value, including
            // null, keeps both shown.
            if (data.views == "0") {
                gkl_tv!!.visibility = View.GONE
                gkl_iv!!.visibility = View.GONE
            } else {
                gkl_tv!!.visibility = View.VISIBLE
                gkl_iv!!.visibility = View.VISIBLE
            }
            // As in the other branch, only the exact string "0" counts as free; "0.00" is
            // formatted by setOriginMoney.
            if (data.standardPrice!! == "0") {
                now_tv3!!.text = context.resources.getString(R.string.free)
            } else {
                Utils().setOriginMoney(now_tv3!!, data.standardPrice!!)
            }

            // Rebinding replaces this listener, so a tap always reports the item and position from
            // the most recent bind.
            llall!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    mClickLinter!!.onTopItem(position, llall!!, data)

                }

            })
        }

    }
}
