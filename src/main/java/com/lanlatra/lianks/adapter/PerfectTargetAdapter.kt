/*
 * Shows a list of TrainHBean items in an AdapterView, one row per item with its dictName, a marker
 * image and an icon loaded from dictImage. The marker is visible only when the item's checked flag
 * is set. Rows are recycled through a ViewHolder kept in the view's tag. A tap on a row's frame
 * sends the position, that frame and the item to the listener set through setOnClickLinter.
 */
package com.lanlatra.lianks.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lanlatra.common.glide.GlideUtils
import com.lanlatra.lianks.R
import com.lanlatra.lianks.bean.TrainHBean

class PerfectTargetAdapter(var ds: List<TrainHBean>, var context: Context) : BaseAdapter() {
    var mClickLinter: OnClickLinter? = null//this is listener

    override fun getCount(): Int {
        return ds.size
    }

    fun setOnClickLinter(onClickLinter: OnClickLinter) {
        this.mClickLinter = onClickLinter
    }

    override fun getItem(position: Int): Any {
        return ds[position]
    }

    /**
     * The position doubles as the id, so ids follow list order and change if ds is replaced or
     * reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val vH: ViewHolder

        // A new row is inflated and its views looked up once, while a recycled row reuses the
        // holder stored in its tag, so every row that comes out of getView carries a ViewHolder
        // tag.
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_perfect_target, null)
            vH = ViewHolder()
            vH.perfect_text = view.findViewById(R.id.perfect_text)
            vH.perfect_img = view.findViewById(R.id.perfect_img)
            vH.icon_img = view.findViewById(R.id.icon_img)
            vH.self_ll = view.findViewById(R.id.self_ll)
            view.tag = vH
        } else {
            view = convertView
            vH = view.tag as ViewHolder
        }
        vH.perfect_text?.text = ds[position].dictName
        // Both branches set visibility because a recycled row may still show the marker from the
        // item it displayed before.
        if (ds[position].checked) {
            vH.perfect_img!!.visibility = View.VISIBLE
        } else {
            vH.perfect_img!!.visibility = View.GONE
        }

        GlideUtils.loadGlideRounds(context, vH.icon_img!!, ds[position].dictImage!!)
        // The listener is read when the row is tapped, not when it is bound, so setOnClickLinter
        // must be called before the first tap.
        vH.self_ll!!.setOnClickListener { mClickLinter!!.onTopItem(position, vH.self_ll!!, ds[position]) }


        return view
    }

    /**
     * Holds the four views of one row so that recycled rows skip findViewById.
     */
    inner class ViewHolder {
        var perfect_text: TextView? = null
        var perfect_img: ImageView? = null
        var self_ll: FrameLayout? = null
        var icon_img: ImageView? = null
    }

    interface OnClickLinter {
        fun onTopItem(position: Int, lv_praise: View, data: TrainHBean)
    }

}
