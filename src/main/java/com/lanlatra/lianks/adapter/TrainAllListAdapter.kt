/*
 * Shows a list of course entries as rows, each with an image, a teacher name, an address, a
 * product name, a remaining-places tag, a date range and a price. onCreateViewHolder inflates each
 * row, and Holder.refreshView copies one CourBean into its views. Taps on a row are passed to the
 * OnClickLinter set through setOnClickLinter, so it must be set before any row is tapped.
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
import com.lanlatra.lianks.Utils.date.DateStyle
import com.lanlatra.lianks.Utils.date.DateUtil
import com.lanlatra.lianks.adapter.base.SimpleRecyclerAdapter
import com.lanlatra.lianks.adapter.base.SimpleViewHolder
import com.lanlatra.lianks.bean.CourBean

class TrainAllListAdapter : SimpleRecyclerAdapter<CourBean>() {
    /**
     * Only called from row clicks, and dereferenced with !!, so a tap with no listener set throws.
     */
    var mClickLinter: OnClickLinter? = null
     fun setOnClickLinter(onClickLinter: OnClickLinter) {
        mClickLinter = onClickLinter
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<CourBean> {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_train_alllist, parent, false)
        return Holder(itemView, this);
    }

    inner class Holder(itemView: View, adapter: SimpleRecyclerAdapter<CourBean>) : SimpleViewHolder<CourBean>(itemView, adapter) {
        override fun refreshView(data: CourBean?, position: Int) {
            super.refreshView(data, position)
            // Assigning flags replaces every other paint flag on this view with strike-through
            // only, for the pre-discount price.
            dazheqiantv!!.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            GlideUtils.load(context, train_all_img!!, data!!.listImage!!)
            name!!.text = data.teacherName
            address!!.text = data.address
            mengceng_tv!!.text = data.productName
            shengyu_tv!!.text = data.tagName
            // tagName is read with !!, so a null tag throws here, while an empty one swaps in the
            // fixed fallback text.
            if (data.tagName!!.isEmpty()) {
                shengyu_tv!!.text = "已满员"
            }
                // The remaining-places tag is shown only when five or fewer places are left
                if (data.maxNumber!!.toInt() - data.payCount!!.toInt() > 5) {
                    shengyu_tv!!.visibility = View.GONE
                }
                else {
                    shengyu_tv!!.visibility = View.VISIBLE
                }



            // Only the start date is checked for null; the end date is still forced with !!. The
            // start is formatted with its year and the end as month and day only.
            if (data.classDateStart != null) {
                time!!.text = DateUtil.getFormatTime(data.classDateStart!!.toLong(), DateStyle.YYYY_MM_DD_EN.value) + "—" + DateUtil.getFormatTime(data.classDateEnd!!.toLong(), DateStyle.MM_DD_EN.value)
            }
            // Only the exact string "0" counts as free; any other value, such as "0.00", goes
            // through setOriginMoney.
            if (data.standardPrice!!.equals("0")) {
                dazhehoutv!!.setText("免费")
            } else {
                Utils().setOriginMoney(dazhehoutv!!, data.standardPrice!!)
            }
            llall!!.setOnClickListener {
                mClickLinter!!.onTopItem(position, llall!!, data)
            }
        }

        /**
         * Each view is looked up once when the holder is built and reused on every rebind.
         */
        var train_all_img: ImageView? = itemView.findViewById(R.id.train_all_img)
        var name: TextView? = itemView.findViewById(R.id.name)
        var dazhehoutv: TextView? = itemView.findViewById(R.id.dazhehoutv)
        var dazheqiantv: TextView? = itemView.findViewById(R.id.dazheqiantv)
        var time: TextView? = itemView.findViewById(R.id.time)
        var address: TextView? = itemView.findViewById(R.id.address)
        var llall: LinearLayout? = itemView.findViewById(R.id.llall)
        var mengceng_tv : TextView? = itemView.findViewById(R.id.mengceng_tv)
        var shengyu_tv : TextView? = itemView.findViewById(R.id.shengyu_tv)

    }

    interface OnClickLinter {
        fun onTopItem(position: Int, lv_praise: View, data: CourBean)
    }
}
