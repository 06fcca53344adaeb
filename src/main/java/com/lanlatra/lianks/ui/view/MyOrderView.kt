/*
 * Declares the same pager hooks as CollectView: SmartTabLayout fragment pages with their adapter,
 * plus a tab position to select.
 */
package com.lanlatra.lianks.ui.view

import com.lanlatra.common.ui.view.BaseView
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems

interface MyOrderView : BaseView {
    fun setViewPager(pages: FragmentPagerItems, adapter: FragmentPagerItemAdapter)
    fun setTabSelected(position: Int)
}
