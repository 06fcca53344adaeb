/*
 * Backs a list widget with rows built from the ds list of TrainHBean, each row showing dictName, a
 * circular dictImage icon and a mark that is visible only when checked. getView reuses
 * convertView, keeping a ViewHolder in the view's tag. getView also wires self_ll so that taps
 * report the position, view and item to the listener set through setOnClickLinter. ds is read on
 * every call, so counts and rows follow the list's current contents.
 */
package com.lanlatra.lianks.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lanlatra.common.glide.GlideUtils
import com.lanlatra.lianks.R
import com.lanlatra.lianks.bean.TrainHBean

class PerfectLiuPaiAdapter(var ds: List<TrainHBean>, var context: Context) : BaseAdapter() {

    var mClickLinter: OnClickLinter? = null
    fun setOnClickLinter(onClickLinter: OnClickLinter) {
        mClickLinter = onClickLinter
    }
    override fun getItem(position: Int): Any {
        return ds[position]
    }

    /**
     * Ids equal positions, so an item's id changes if the list is reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return ds.size
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var vH: ViewHolder
        var view = convertView
        // A fresh row is inflated without a parent, and its holder is cached in the tag for later
        // reuse.
        if (null == view) {
            view = View.inflate(context, R.layout.item_perfect_liupai, null)
            vH = ViewHolder()
            vH.perfect_text = view!!.findViewById(R.id.perfect_text)
            vH.perfect_img = view.findViewById(R.id.perfect_img)
            vH.icon_img = view.findViewById(R.id.icon_img)
            vH.self_ll = view.findViewById(R.id.self_ll)
            view.tag = vH
        } else {
            // The cast relies on every convertView having been created by this method.
            vH = view.tag as ViewHolder

        }

        vH.perfect_text?.text = ds[position].dictName
        // Visibility is set in both branches so a recycled row never keeps an earlier item's check
        // mark.
        if (ds[position].checked) {
            vH.perfect_img!!.visibility = View.VISIBLE
        } else {
            vH.perfect_img!!.visibility = View.GONE
        }

        // Loaded on every call, so a recycled row shows its current item's icon.
        GlideUtils.loadCircle(context, vH.icon_img!!, ds[position].dictImage!!,R.drawable.icon_default_header)

        // The listener is replaced on each call and dereferences mClickLinter with !!, so it
        // throws if no listener was set.
        vH.self_ll!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mClickLinter!!.onTopItem(position, vH.self_ll!!,ds[position])
            }
        })
        return view
    }

    inner class ViewHolder {
        var icon_img: ImageView? = null
        var perfect_text: TextView? = null
        var perfect_img: ImageView? = null
        var self_ll: LinearLayout? = null

    }

    /**
     * 点击监听
     */
    interface OnClickLinter {
        fun onTopItem(position: Int, lv_praise: View, data: TrainHBean)
    }
}
