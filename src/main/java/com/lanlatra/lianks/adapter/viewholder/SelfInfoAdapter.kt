/*
 * Binds a list of MyBean items to list rows, showing each title and loading each icon through
 * GlideUtils. Each row's looked-up views are cached in a ViewHolder kept as the view's tag, and
 * every getView call rebinds the data. Taps on a row's self_ll are passed, with the position and
 * its item, to the listener set by setOnClickLinter.
 */
package com.lanlatra.lianks.adapter.viewholder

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

class SelfInfoAdapter(var ds: List<MyBean>, var context: Context) : BaseAdapter() {

    var mClickLinter: OnClickLinter? = null

    interface OnClickLinter{

        fun onTopItem(position:Int, lv_praise: View, data: MyBean)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var viewHolder: ViewHolder
        val viewInflate: View
        // Without a recycled row, one is inflated and its views are cached in the tag; otherwise
        // the cached holder is reused.
        if (convertView == null) {
            val convertView = View.inflate(context, R.layout.item_selfinfo, null)
            viewHolder = ViewHolder()
            viewHolder.classinfo_tv1 = convertView!!.findViewById(R.id.classinfo_tv1)
            viewHolder.classinfo_img = convertView.findViewById(R.id.classinfo_img)
            viewHolder.self_ll = convertView.findViewById(R.id.self_ll)
            convertView.setTag(viewHolder)
            viewInflate = convertView
        } else {
            viewHolder = convertView.getTag() as ViewHolder
            viewInflate = convertView
        }

        viewHolder.classinfo_tv1?.text = ds[position].title

        // Both the image view and the item's icon must be non-null here.
        GlideUtils.load(context, viewHolder.classinfo_img!!, ds[position].icon!!)


        // The listener is replaced on each bind, so a recycled row reports its current position;
        // mClickLinter must already be set when the row is tapped.
        viewHolder.self_ll!!.setOnClickListener {
            mClickLinter!!.onTopItem(position, viewHolder.self_ll!!, ds[position])
        }

        return viewInflate
    }

    override fun getItem(position: Int): Any {
        return ds[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return ds.size
    }

    inner class ViewHolder{
        var classinfo_img: ImageView? = null
        var classinfo_tv1: TextView? = null
        var classinfo_tv2: TextView? = null
        var self_ll:LinearLayout?=null
    }

    fun setOnClickLinter(onClickLinter: OnClickLinter){
        this.mClickLinter = onClickLinter
    }
}
