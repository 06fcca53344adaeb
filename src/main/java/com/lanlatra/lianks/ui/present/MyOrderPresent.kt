/*
 * Sets up the order screen's three pages and their matching tabs, and keeps tab styling in step
 * with selection. setTab builds the fragment pages and hands them, with a new adapter, to the
 * view. setTabViews creates one custom tab per entry in tabStrs, styles the first as selected, and
 * only then registers this presenter as the tab listener. After that, the select and unselect
 * callbacks toggle the label's selected state and size, and the selected position is forwarded to
 * the view.
 */
package com.lanlatra.lianks.ui.present

import com.google.android.material.tabs.TabLayout
import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.lianks.R
import com.lanlatra.lianks.adapter.viewholder.TabLayoutViewHolder
import com.lanlatra.lianks.ui.MyOrderActivity
import com.lanlatra.lianks.ui.fragment.order.OrderAllFragment
import com.lanlatra.lianks.ui.fragment.order.OrderPaidFragment
import com.lanlatra.lianks.ui.fragment.order.OrderUnpaidFragment
import com.lanlatra.lianks.ui.model.MyOrderModel
import com.lanlatra.lianks.ui.view.MyOrderView
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems

class MyOrderPresent : BasePresenter<MyOrderModel, MyOrderView>(), TabLayout.OnTabSelectedListener {
    private var holder: TabLayoutViewHolder? = null

    private var adapter: FragmentPagerItemAdapter? = null
    /**
     * The label order must match the page order in setTab, because onTabSelected forwards a tab
     * position that the view pairs with those pages.
     */
    private val tabStrs = intArrayOf(R.string.all, R.string.unpaid, R.string.paid)

    fun setTab(activity: MyOrderActivity) {
        val items = FragmentPagerItems.with(activity)
                .add(R.string.all, OrderAllFragment::class.java)
                .add(R.string.unpaid, OrderUnpaidFragment::class.java)
                .add(R.string.paid, OrderPaidFragment::class.java)
                .create()

        adapter = FragmentPagerItemAdapter(activity.supportFragmentManager, items)

        view!!.setViewPager(items, adapter!!)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        holder = TabLayoutViewHolder(tab!!.customView)
        holder!!.tvTabName.isSelected = false
        // 14f unselected and 16f selected must match the sizes used in setTabViews.
        holder!!.tvTabName.textSize = 14f
    }


    override fun onTabSelected(tab: TabLayout.Tab?) {
        holder = TabLayoutViewHolder(tab!!.customView)
        holder!!.tvTabName.isSelected = true
        holder!!.tvTabName.textSize = 16f
        view!!.setTabSelected(tab.position)
    }

    fun setTabViews(mTab: TabLayout) {
        for (i in 0 until tabStrs.size) {
            mTab.addTab(mTab.newTab())
            val tab = mTab.getTabAt(i)!!
            tab.setCustomView(R.layout.tab_my_tab_item)
            holder = TabLayoutViewHolder(tab.customView)
            holder!!.tvTabName.setText(tabStrs[i])
            if (i == 0) {
                holder!!.tvTabName.isSelected = true
                holder!!.tvTabName.textSize = 16f
            }
        }
        val tab = mTab.getTabAt(0)!!
        tab.customView!!.isSelected = true

        // The listener is registered after the loop, so the automatic selection of the first tab
        // during addTab raises no callback. That is why the first tab is styled by hand above.
        mTab.addOnTabSelectedListener(this)
    }
}
