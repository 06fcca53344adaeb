package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems

/**
 * Same contract as CollectView, used for order tabs.
 */
interface MyOrderView : BaseView {
    /**
     * Pages and adapter belong to one tab set.
     */
    fun setViewPager(pages: FragmentPagerItems, adapter: FragmentPagerItemAdapter)
    /**
     * position indexes into the pages given to setViewPager.
     */
    fun setTabSelected(position: Int)
}
