/*
 * Shows a list of CourBean courses as item_touor_cour rows in a RecyclerView built on
 * SimpleRecyclerAdapter. The inner Holder finds its views once in init, and refreshView copies
 * fields from the bound course into them, formatting the time range and the price and toggling two
 * labels from the course's warning tag and status. There are no click callbacks, so all work
 * happens at bind time.
 */
package com.lanlatra.lianks.adapter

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

class CourAdapter : SimpleRecyclerAdapter<CourBean>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<CourBean> {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_touor_cour, parent, false)
        return Holder(view, this)
    }


    inner class Holder(itemView: View, adapter: SimpleRecyclerAdapter<CourBean>)
        : SimpleViewHolder<CourBean>(itemView, adapter) {
        var tour_name: TextView? //课程名字
        var tour_language: TextView?     //语言
        var cour_state: TextView?   //课程状态
        var cour_tense: TextView?  //课程紧张
        var cour_time: TextView?     //时间
        var cour_address: TextView?    //地址

        var cour_price: TextView?   //价格
        init {
            tour_name = itemView.findViewById(R.id.iv_tour_name)
            tour_language = itemView.findViewById(R.id.iv_tour_language)
            cour_state = itemView.findViewById(R.id.iv_cour_state)
            cour_tense = itemView.findViewById(R.id.iv_cour_tense)
            cour_time = itemView.findViewById(R.id.iv_cour_time)
            cour_address = itemView.findViewById(R.id.iv_cour_address)
            cour_price = itemView.findViewById(R.id.iv_cour_price)
        }

        override fun refreshView(data: CourBean?, position: Int) {
            super.refreshView(data, position)
            // data is declared nullable, but refreshView requires a non-null course.
            tour_name!!.text = data!!.productName
            tour_language!!.text = "语言：" + data.teachLanguage
            // classDateStart and classDateEnd are parsed with toLong, so they must be numeric
            // strings. When classDateStart is null, the time row keeps whatever text it already had.
            if (data.classDateStart != null) {
                cour_time!!.text = "时间：" + data.teachLanguage
                val classDateStart = data.classDateStart
                // Start and end are formatted with the same DateStyle and joined with "—", so
                // classDateEnd has to be present whenever classDateStart is.
                cour_time!!.text = DateUtil.getFormatTime(classDateStart!!.toLong(), DateStyle.YYYY_MM_DD_HH_MM_EN.value) + "—" + DateUtil.getFormatTime(data.classDateEnd!!.toLong(), DateStyle.YYYY_MM_DD_HH_MM_EN.value)
            }

            // standardPrice must be non-null here, and Utils.setOriginMoney writes the price into
            // the view.
            Utils().setOriginMoney(cour_price!!, data.standardPrice!!)
            cour_address!!.text = "地址：" + data.address

            // The tag label appears only for a non-empty name; null and "" both hide it.
            if (data.warnTagName != null && data.warnTagName != "") {
                cour_tense!!.visibility = View.VISIBLE
                cour_tense!!.text = data.warnTagName
            } else {
                cour_tense!!.visibility = View.GONE
            }

            // productStatus is compared as a string: only "1" shows the status label, while null,
            // "0" or any other value hides it.
            if (data.productStatus != null) {
                if (data.productStatus == "1") {
                    cour_state!!.visibility = View.VISIBLE
                } else {
                    cour_state!!.visibility = View.GONE
                }
            } else {
                cour_state!!.visibility = View.GONE
            }
        }
    }
}
