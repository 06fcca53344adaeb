/*
 * Binds CourBean course records into RecyclerView rows: onCreateViewHolder inflates the row and
 * Holder finds its nine text views once, then refreshView fills them on every bind. Prices of "0"
 * show as free, start and end timestamps become a time range, and the warning tag and purchase
 * view follow the record's fields.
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

/**
 * 外教课程
 */
class TutorCourAdapter : SimpleRecyclerAdapter<CourBean>() {
    /**
     * Every row uses one layout, so viewType is ignored; attachToRoot false lets the RecyclerView
     * attach the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<CourBean> {

        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_touor_detail_cour, parent, false)
        return Holder(view, this)
    }

    /**
     * Keeps the looked-up views so a recycled row does the findViewById lookups only once, in
     * init.
     */
    inner class Holder(itemView: View, adapter: SimpleRecyclerAdapter<CourBean>?) : SimpleViewHolder<CourBean>(itemView, adapter) {
        var tour_name: TextView? = null//名字
        var tour_language: TextView? = null//语言
        var cour_state: TextView? = null//状态
        var cour_tense: TextView? = null//紧张
        var cour_time: TextView? = null//时间
        var cour_address: TextView? = null//地址
        var cour_price: TextView? = null//现价格
        var origin_price: TextView? = null//原价格
        var buy_state: TextView? = null//购买状态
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

        /**
         * Runs on every bind, including recycled rows, so state-dependent views are set in both
         * branches to clear what the previous record left.
         */
        override fun refreshView(data: CourBean?, position: Int) {
            super.refreshView(data, position)
            // Strikes through the original price so it reads as the crossed-out price beside the
            // current one.
            origin_price!!.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            // Prices are compared as text, so only exactly "0" counts as free; "0.00" still goes
            // to the formatting helper.
            if (data!!.originalPrice!! == "0") {
                origin_price!!.setText("免费")
            } else {
                Utils().setOriginMoney(origin_price!!, data.originalPrice!!)
            }
            if (data.standardPrice!! == "0") {
                cour_price!!.setText("免费")
            } else {
                Utils().setOriginMoney(cour_price!!, data.standardPrice!!)
            }

            tour_name!!.setText(data.productName)
            tour_language!!.setText("语言：" + data.teachLanguage)
            // Both timestamps go through toLong, so they must be numeric strings; classDateEnd is
            // read only when a start exists.
            if (data.classDateStart != null){
                cour_time!!.setText("时间：" + data.teachLanguage)
                var time = data.classDateStart!!.toLong()
                cour_time!!.setText(DateUtil.getFormatTime(time, DateStyle.YYYY_MM_DD_HH_MM_EN.value) +"—" + DateUtil.getFormatTime(data.classDateEnd!!.toLong(), DateStyle.YYYY_MM_DD_HH_MM_EN.value))
            }
            cour_address!!.setText("地址：" + data.address)
            // The warning label is GONE, taking no space, when the tag is null or empty.
            if (data.warnTagName != null && data.warnTagName != ""){
                cour_tense!!.setVisibility(View.VISIBLE)
                cour_tense!!.setText(data.warnTagName)

            }else{
                cour_tense!!.setVisibility(View.GONE)
            }
            // Only productStatus "1" shows the status label and enables the purchase view; any
            // other value, null included, hides and disables them.
            if (data.productStatus == "1"){
                cour_state!!.setVisibility(View.VISIBLE)
                buy_state!!.setEnabled(true)

            }else{
                cour_state!!.setVisibility(View.GONE)
                buy_state!!.setEnabled(false)
            }
            buy_state!!.setText(data.tagName)


        }
    }
}
