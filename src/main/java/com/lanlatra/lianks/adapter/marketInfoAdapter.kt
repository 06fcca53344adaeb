/*
 * Feeds a ListView with MyBean entries, showing each title and styling entries whose desc is "hot"
 * with an icon and a different text color. Rows are recycled through a ViewHolder kept in the
 * view's tag, and taps on a row's frame go to the OnClickLinter set with setOnClickLinter.
 */
package com.lanlatra.lianks.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lanlatra.lianks.R
import com.lanlatra.lianks.bean.MyBean

class marketInfoAdapter(var ds: List<MyBean>, var context: Context) : BaseAdapter() {

    var mClickLinter: OnClickLinter? = null

    /**
     * Receives the tapped position, the clicked frame view and that row's MyBean.
     */
    interface OnClickLinter {
        fun onTopItem(position: Int, lv_praise: View, data: MyBean)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vH: ViewHolder
        var view = convertView
        // Inflation and child lookups happen only when no recycled view is passed; otherwise the
        // holder cached in the tag is reused.
        if (convertView == null){
            view = View.inflate(context, R.layout.item_marketinfo, null)
            vH = ViewHolder()
            vH.classinfo_tv1 = view.findViewById(R.id.classinfo_tv1)
            vH.mark_ll = view.findViewById(R.id.mark_ll)
            vH.hot_img = view.findViewById(R.id.hot_img)
            view.tag = vH
        }else{
            vH = convertView.tag as ViewHolder
        }

        // Both branches set visibility and color so a recycled row does not keep the previous
        // entry's hot styling.
        if (ds.get(position).desc == "hot"){
            vH.hot_img!!.visibility = View.VISIBLE
            vH.classinfo_tv1!!.setTextColor(context.resources.getColor(R.color.jinse3))
        }else{
            vH.hot_img!!.visibility = View.GONE
            vH.classinfo_tv1!!.setTextColor(context.resources.getColor(R.color.dark10))

        }


        vH.classinfo_tv1?.setText(ds.get(position).title)
        // The listener is replaced on every bind so it captures the current position, not the one
        // the recycled view first showed.
        vH.mark_ll!!.setOnClickListener{
            mClickLinter!!.onTopItem(position, vH.mark_ll!!, ds.get(position))
        }

        return view!!
    }

    override fun getItem(position: Int): Any {
        return ds.get(position)
    }

    /**
     * Row ids are simply the positions.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun setOnClickLinter(onClickLinter: OnClickLinter) {
        this.mClickLinter = onClickLinter
    }


    override fun getCount(): Int {
        return ds.size
    }


    inner class ViewHolder {
        var classinfo_tv1: TextView? = null
        var mark_ll: FrameLayout? = null
        var hot_img: ImageView? = null
    }
}
