/*
 * Builds a two-page fragment pager and a matching row of custom tab views, and keeps each tab
 * label's styling in step with selection. setTab creates the pages and hands them, with their
 * adapter, to the view. setTabViews adds one tab per entry in tabStrs, styles the first as
 * selected, then registers this presenter as the tab listener. Later selection changes enlarge and
 * mark the new label, shrink the old one and report the new position to the view. The holder field
 * is rebuilt on every event, so it only refers to the last tab touched.
 */
package com.lanlatra.lianks.ui.present

import com.google.android.material.tabs.TabLayout
import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.lianks.R
import com.lanlatra.lianks.adapter.viewholder.TabLayoutViewHolder
import com.lanlatra.lianks.ui.CollectActivity
import com.lanlatra.lianks.ui.fragment.collect.CollectCourFragment
import com.lanlatra.lianks.ui.fragment.collect.CollectTeacherFragment
import com.lanlatra.lianks.ui.model.CollectModel
import com.lanlatra.lianks.ui.view.CollectView
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems

class CollectPresent : BasePresenter<CollectModel, CollectView>(), TabLayout.OnTabSelectedListener {
    private var holder: TabLayoutViewHolder? = null
    /**
     * Label resource ids for the custom tabs; the array's size sets how many tabs setTabViews
     * adds, here two.
     */
    private val tabStrs = intArrayOf(R.string.cour, R.string.teacher)
    private var adapter: FragmentPagerItemAdapter? = null

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // Both tab!! and the holder assume setTabViews already installed a custom view on this
        // tab.
        holder = TabLayoutViewHolder(tab!!.customView)
        holder?.let {
            it.tvTabName.isSelected = false
            // 14f is the unselected label size and 16f the selected one, the same pair that
            // setTabViews gives tab 0 at start.
            it.tvTabName.textSize = 14f
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        holder = TabLayoutViewHolder(tab!!.customView)
        holder?.let {
            it.tvTabName.isSelected = true
            it.tvTabName.textSize = 16f
        }
        // tab.position is zero-based, so choosing the second tab reports 1.
        view!!.setTabSelected(tab.position)
    }

    /**
     * 初始化viewpager
     * */
    fun setTab(activity: CollectActivity) {
        // Pages are added with the course fragment first and the teacher fragment second, so page
        // index i lines up with tab index i from tabStrs.
        var pages = FragmentPagerItems.with(activity)
                .add(R.string.all, CollectCourFragment::class.java)
                .add(R.string.unpaid, CollectTeacherFragment::class.java)
                .create()
        // The adapter is kept in a field; the same instance is also passed to the view.
        adapter = FragmentPagerItemAdapter(activity.supportFragmentManager, pages)
        view!!.setViewPager(pages, adapter!!)
    }


    /**
     * 设置tablayout自定义view
     * */
    fun setTabViews(mTab: TabLayout) {
        for (i in tabStrs.indices) {
            mTab.addTab(mTab.newTab())
            // Every tab gets its custom view here, which both listener methods later read through
            // customView.
            mTab.getTabAt(i)!!.setCustomView(R.layout.tab_my_tab_item)
            holder = TabLayoutViewHolder(mTab.getTabAt(i)!!.customView)
            holder?.let {
                it.tvTabName.setText(tabStrs[i])
                if (i == 0) {
                    it.tvTabName.isSelected = true
                    it.tvTabName.textSize = 16f
                }
            }
        }
        // Marks the whole custom view of tab 0 as selected, not only its label.
        mTab.getTabAt(0)!!.customView!!.isSelected = true
        // The listener is added only after tab 0 is styled, so the initial setup fires neither
        // onTabSelected nor setTabSelected.
        mTab.addOnTabSelectedListener(this)
    }
}
