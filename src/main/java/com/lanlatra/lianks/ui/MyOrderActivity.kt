/*
 * Shows the order pages in a ViewPager tied to a tab bar, with MyOrderPresent building the tabs.
 * initData hands the presenter the activity and the tab bar. The view callbacks setViewPager and
 * setTabSelected give the pager its adapter and its current page.
 */
package com.lanlatra.lianks.ui

import com.google.android.material.tabs.TabLayout
import com.lanlatra.lianks.R
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.ui.model.MyOrderModel
import com.lanlatra.lianks.ui.present.MyOrderPresent
import com.lanlatra.lianks.ui.view.MyOrderView
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_my_order.*

class MyOrderActivity : BaseActivity<MyOrderModel, MyOrderView, MyOrderPresent>(), MyOrderView {
    override fun setTabSelected(position: Int) {
        order_viewpager!!.setCurrentItem(position)
    }

    override fun setViewPager(pages: FragmentPagerItems, adapter: FragmentPagerItemAdapter) {
        // Keeps every page alive off-screen, so switching tabs does not rebuild the page
        // fragments. For example, 4 pages give a limit of 4.
        order_viewpager!!.offscreenPageLimit = pages.size
        order_viewpager!!.setAdapter(adapter)
        // This listener only moves the tab bar when the pager is swiped; page changes from the tab
        // side come in through setTabSelected.
        order_viewpager!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(order_tab!!));
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_my_order
    }

    override fun createModel(): MyOrderModel {
        return MyOrderModel()
    }

    override fun createView(): MyOrderView {
        return this
    }

    override fun createPresenter(): MyOrderPresent {
        return MyOrderPresent()
    }

    override fun initIntent() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
    }

    override fun initData() {
        presenter!!.setTab(this)
        presenter!!.setTabViews(order_tab!!)

    }
}
