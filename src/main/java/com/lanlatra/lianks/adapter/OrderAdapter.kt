/*
 * Shows a list of OrderBean records as item_my_order rows, with each row bound by OrderHolder.
 * onCreateViewHolder inflates a row, and refreshView fills in the image, count, title, unit price,
 * total and creation time. refreshView then labels the second option button by productType and
 * sends its taps to the listener given to setOnClickLinter. setOrderState runs last and picks the
 * state text and button visibility from orderStatus. A listener must be set before any
 * second-option tap, and refreshView attaches no click handler to option1.
 */
package com.lanlatra.lianks.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.lanlatra.common.glide.GlideUtils
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.Utils.date.DateStyle
import com.lanlatra.lianks.Utils.date.DateUtil
import com.lanlatra.lianks.adapter.base.SimpleRecyclerAdapter
import com.lanlatra.lianks.adapter.base.SimpleViewHolder
import com.lanlatra.lianks.bean.OrderBean

class OrderAdapter : SimpleRecyclerAdapter<OrderBean>() {

    /**
     * Stays null until setOnClickLinter is called, and the option2 click handler dereferences it
     * with !!, so a tap before that throws.
     */
    var mClickLinter: OnClickLinter? = null
    fun setOnClickLinter(onClickLinter: OnClickLinter) {
        mClickLinter = onClickLinter
    }

    /**
     * The parent is passed only for layout params; with attachToRoot false the RecyclerView
     * attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<OrderBean> {
        return OrderHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_my_order,
                parent,
                false
            ), this
        )
    }

    /**
     * Declared inner so the click handler in refreshView can read the adapter's mClickLinter.
     */
    inner class OrderHolder(itemView: View, orderAdapter: SimpleRecyclerAdapter<OrderBean>) :
        SimpleViewHolder<OrderBean>(itemView, orderAdapter) {

        var order_time: TextView? = null
        var order_state: TextView? = null

        var img_order: ImageView? = null
        var order_price: TextView? = null
        var order_num: TextView? = null
        var order_name: TextView? = null

        var sum_price: TextView? = null
        var sum_num: TextView? = null
        var order_option1: TextView? = null
        var order_option2: TextView? = null

        /**
         * Views are looked up once per holder and then reused on every bind.
         */
        init {
            order_time=itemView.findViewById(R.id.tv_order_time)
            order_state=itemView.findViewById(R.id.tv_order_state)

            img_order=itemView.findViewById(R.id.img_order)
            order_price=itemView.findViewById(R.id.tv_order_price)
            order_num=itemView.findViewById(R.id.tv_order_num)
            order_name=itemView.findViewById(R.id.tv_order_name)

            sum_price=itemView.findViewById(R.id.tv_order_sum_price)
            sum_num=itemView.findViewById(R.id.tv_order_sum_num)
            order_option1=itemView.findViewById(R.id.tv_order_option1)
            order_option2=itemView.findViewById(R.id.tv_order_option2)
        }

        @SuppressLint("SetTextI18n")
        override fun refreshView(data: OrderBean?, position: Int) {
            super.refreshView(data, position)
            // The bean and its showImg must be non-null, because each !! throws otherwise.
            GlideUtils.load(
                context,
                img_order!!,
                data!!.showImg!!
            )
            order_num!!.text = "x${data.goodsCount}"
            order_name!!.text = data.showTitle
            // The total multiplies orderAmount, taken as a unit price, by goodsCount in Float. For
            // example, "12.5" and 2 give 25.0, which passes "25.0" to setMoneyNumber. A
            // non-numeric orderAmount throws from toFloat.
            order_price!!.text = "￥" + Utils().setMoneyNumber(data.orderAmount!!)
            sum_price!!.text = "总额：¥" +
                    Utils().setMoneyNumber((data.orderAmount!!.toFloat() * data.goodsCount!!).toString())
            sum_num!!.text = "共${data.goodsCount!!}件"
            // With a null createTime, order_time keeps whatever text the reused holder showed
            // before.
            if (data.createTime != null) {
                order_time!!.text =
                    DateUtil.getFormatTime(data.createTime!!, DateStyle.YYYY_MM_DD_HH_MM_EN.value)
            }

            // Kotlin's nullable equals returns false for a null productType, so that case gets
            // "再来一单".
            if (data.productType.equals("2")) {
                order_option2!!.text = "查看"
            } else {
                order_option2!!.text = "再来一单"
            }
            // Each bind replaces the previous listener, so a tap reports the position and bean
            // from the latest bind.
            order_option2!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    mClickLinter!!.onTopItem(position, order_option2!!, data)
                }
            })
            // This runs after option2's label is set, so status 0 hides option2 whatever its
            // label. Only some branches set option1's text.
            setOrderState(data.orderStatus, order_state, order_option1, order_option2)
        }

        /**
         * The parameters shadow the holder fields of the same names and are called with exactly
         * those fields.
         */
        private fun setOrderState(
            orderStatus: Int?,
            order_state: TextView?,
            order_option1: TextView?,
            order_option2: TextView?
        ) {
            // Only statuses 0 to 8 are handled. Any other value, including null, leaves state text
            // and button visibility as the reused holder last had them. Statuses 1 and 7 show the
            // same text and no pay button.
            when (orderStatus) {
                // This is the only status that hides option2.
                0 -> {
                    order_state!!.text = "未支付"
                    order_option1!!.text = "立即支付"
                    order_option1!!.visibility = View.VISIBLE
                    order_option2!!.visibility = View.GONE
                }
                1 -> {
                    order_state!!.text = "支付完成"
                    order_option1!!.visibility = View.GONE
                    order_option2!!.visibility = View.VISIBLE
                }
                // Both buttons show, and option1 becomes a pay button again.
                2 -> {
                    order_state!!.text = "支付失败"
                    order_option1!!.text = "立即支付"
                    order_option1!!.visibility = View.VISIBLE
                    order_option2!!.visibility = View.VISIBLE
                }
                // Option1 is made visible, but neither its text nor option2's visibility is set,
                // so both keep what an earlier bind left.
                3 -> {
                    order_state!!.text = "支付中"
                    order_option1!!.visibility = View.VISIBLE
                }
                4 -> {
                    order_state!!.text = "订单取消"
                    order_option1!!.visibility = View.GONE
                    order_option2!!.visibility = View.VISIBLE
                }
                5 -> {
                    order_state!!.text = "退款中"
                    order_option1!!.visibility = View.GONE
                    order_option2!!.visibility = View.VISIBLE
                }
                6 -> {
                    order_state!!.text = "退款完成"
                    order_option1!!.visibility = View.GONE
                    order_option2!!.visibility = View.VISIBLE
                }
                7 -> {
                    order_state!!.text = "支付完成"
                    order_option1!!.visibility = View.GONE
                    order_option2!!.visibility = View.VISIBLE
                }
                8 -> {
                    order_state!!.text = "已完成"
                    order_option1!!.visibility = View.GONE
                    order_option2!!.visibility = View.VISIBLE
                }
            }

        }

    }


    /**
     * 点击监听
     */
    interface OnClickLinter {
        /**
         * In this adapter the view argument is always the order_option2 button.
         */
        fun onTopItem(position: Int, lv_praise: View, data: OrderBean)
    }


}
