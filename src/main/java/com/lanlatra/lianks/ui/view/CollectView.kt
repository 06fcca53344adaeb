package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems

interface CollectView : BaseView {
    /**
     * Pages and adapter are handed over together and belong to the same tab set.
     */
    fun setViewPager(pages: FragmentPagerItems, adapter: FragmentPagerItemAdapter)
    /**
     * position indexes into the pages passed to setViewPager.
     */
    fun setTabSelected(position: Int)
}
