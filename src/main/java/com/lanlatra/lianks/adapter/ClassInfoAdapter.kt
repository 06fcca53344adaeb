/*
 * Feeds a list of MyBean into an adapter-backed list view, showing each item's title, tips and
 * rounded icon, and forwards taps on a row's container to a registered OnClickLinter. Row views
 * are recycled, with their child lookups cached in a ViewHolder kept in each view's tag.
 * setOnClickLinter has to be called before any row is tapped, because the click handler
 * dereferences the listener with !!.
 */
package com.lanlatra.lianks.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lanlatra.common.glide.GlideUtils
import com.lanlatra.lianks.R
import com.lanlatra.lianks.bean.MyBean

class ClassInfoAdapter(//数据源
        var ds: List<MyBean>, //上下文
        var context: Context) : BaseAdapter() {

    var mClickLinter: OnClickLinter? = null

    override fun getCount(): Int {
        return ds.size
    }

    override fun getItem(position: Int): Any {
        return ds[position]
    }

    /**
     * The id is just the position, so an item's id changes when ds is reordered.
     */
    override fun getItemId(p0: Int): Long {
        return p0.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        val view: View
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_classinfo, null)
            holder = ViewHolder()
            holder.classinfo_tv1 = view.findViewById(R.id.classinfo_tv1)
            holder.classinfo_tv2 = view.findViewById(R.id.classinfo_tv2)
            holder.classinfo_img = view.findViewById(R.id.classinfo_img)
            holder.self_ll = view.findViewById(R.id.self_ll)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        holder.classinfo_tv1?.text = ds[position].title
        holder.classinfo_tv2?.text = ds[position].tips
        // A null icon throws NullPointerException here through !!.
        GlideUtils.loadGlideRounds(context, holder.classinfo_img!!, ds[position].icon!!)
        // The listener is set again on every bind, so a recycled row reports its current position
        // and item rather than those it was first built for.
        holder.self_ll!!.setOnClickListener {
            mClickLinter!!.onTopItem(position, holder.self_ll!!, ds[position])
        }
        return view
    }

    inner class ViewHolder {
        var classinfo_tv1: TextView? = null
        var classinfo_tv2: TextView? = null
        var classinfo_img: ImageView? = null
        var self_ll: LinearLayout? = null
    }

    interface OnClickLinter {
        fun onTopItem(position: Int, lv_praise: View, data: MyBean)
    }

    fun setOnClickLinter(onClickLinter: OnClickLinter) {
        mClickLinter = onClickLinter
    }
}
