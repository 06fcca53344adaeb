/*
 * Binds CourBean course records to RecyclerView rows built on SimpleRecyclerAdapter.
 * onCreateViewHolder inflates item_collect_touor_cour without attaching it to the parent and wraps
 * it in Holder, which finds its TextViews once in init. Each refreshView call then fills them from
 * the bound item: prices, name, language, time range, address, an optional warning tag and the
 * purchase label, whose button is enabled only for status "1".
 */
package com.lanlatra.lianks.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.Utils.date.DateStyle
import com.lanlatra.lianks.Utils.date.DateUtil
import com.lanlatra.lianks.adapter.base.SimpleRecyclerAdapter
import com.lanlatra.lianks.adapter.base.SimpleViewHolder
import com.lanlatra.lianks.bean.CourBean

class CollectCourAdapter : SimpleRecyclerAdapter<CourBean>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<CourBean> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_collect_touor_cour, parent, false)
        return Holder(view, this)
    }

    inner class Holder(itemView: View, adapter: SimpleRecyclerAdapter<CourBean>?) : SimpleViewHolder<CourBean>(itemView, adapter) {
        var tour_name: TextView? = null
        var tour_language: TextView? = null
        var cour_state: TextView? = null
        var cour_tense: TextView? = null
        var cour_time: TextView? = null
        var cour_address: TextView? = null
        var cour_price: TextView? = null
        var origin_price: TextView? = null
        var buy_state: TextView? = null

        init {
            tour_name = itemView.findViewById(R.id.iv_tour_name)
            tour_language = itemView.findViewById(R.id.iv_tour_language)
            cour_state = itemView.findViewById(R.id.iv_cour_state)
            cour_tense = itemView.findViewById(R.id.iv_cour_tense)
            cour_time = itemView.findViewById(R.id.iv_cour_time)
            cour_address = itemView.findViewById(R.id.iv_cour_address)
            cour_price = itemView.findViewById(R.id.iv_cour_price)
            origin_price = itemView.findViewById(R.id.iv_cour_origin_price)
            buy_state = itemView.findViewById(R.id.iv_cour_buy_state)
        }

        override fun refreshView(data: CourBean?, position: Int) {
            super.refreshView(data, position)

            // Assigning the flags rather than adding to them leaves strike-through as the paint's
            // only flag, so the original price is drawn crossed out.
            origin_price!!.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            // data and both prices must be non-null; any null throws NullPointerException through
            // !!.
            Utils().setOriginMoney(origin_price!!, data!!.originalPrice!!)
            Utils().setOriginMoney(cour_price!!, data.standardPrice!!)
            tour_name!!.text = data.productName
            tour_language!!.text = "语言：" + data.teachLanguage
            if (data.classDateStart != null){
                cour_time!!.text = "时间：" + data.teachLanguage
                // Start and end are converted with toLong, formatted in the same style and joined
                // by a dash. classDateEnd is only checked by !!, so a start without an end throws.
                cour_time!!.text = DateUtil.getFormatTime(data.classDateStart!!.toLong(), DateStyle.YYYY_MM_DD_HH_MM_EN.value) + "—" +
                        DateUtil.getFormatTime(data.classDateEnd!!.toLong(), DateStyle.YYYY_MM_DD_HH_MM_EN.value)
            }
            cour_address!!.text = "地址：" + data.address
            // A null or an empty tag name both hide the tag with GONE, so it takes no layout
            // space.
            if (data.warnTagName != null && data.warnTagName != ""){
                cour_tense!!.visibility = View.VISIBLE
                cour_tense!!.text = data.warnTagName
            }else{
                cour_tense!!.visibility = View.GONE
            }
            //课程状态为1时显示状态并允许购买
            if (data.productStatus == "1"){
                cour_state!!.visibility = View.VISIBLE
                buy_state!!.isEnabled = true
            }else{
                cour_state!!.visibility = View.GONE
                buy_state!!.isEnabled = false
            }
            // The button label comes from tagName whatever the status.
            buy_state!!.text = data.tagName
        }
    }
}
