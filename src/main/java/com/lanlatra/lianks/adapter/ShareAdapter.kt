/*
 * Lists PlateBean entries as share targets, with each row showing the entry's drawable as the icon
 * background and its name as the title. The list and the click listener are fixed at construction.
 * A tap on any row reports only its position to the OnItemClickListener.
 */
package com.lanlatra.lianks.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlatra.lianks.R
import com.lanlatra.lianks.bean.PlateBean

class ShareAdapter(private val mtx: Context,
                   private val mPlate: List<PlateBean>,
                   private val mOnItemClickListener: OnItemClickListener)
    : RecyclerView.Adapter<ShareAdapter.ShareHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareHolder {

        return ShareHolder(LayoutInflater.from(mtx)
                .inflate(R.layout.item_share, parent, false))
    }
    override fun onBindViewHolder(holder: ShareHolder, position: Int) {

        holder.icon.setBackgroundResource(mPlate[position].drawable)
        holder.title.text = mPlate[position].name
        // The captured position comes from this bind. The list is never changed through this
        // adapter, so the position still matches the tapped entry.
        holder.itemView.setOnClickListener({ view -> mOnItemClickListener.onItemClick(position) })


    }

    override fun getItemCount(): Int {

        return mPlate.size
    }

    /**
     * Views are found once per holder and stored in non-null properties, so the item_share layout
     * must contain both ids.
     */
    inner class ShareHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var icon: ImageView

        var title: TextView

        init {
            icon = itemView.findViewById(R.id.iv_iamage_iocn)

            title = itemView.findViewById(R.id.tv_share_title)

        }
    }

    fun interface OnItemClickListener {


        fun onItemClick(position: Int)
    }
}
