/*
 * Hosts a TabLayout over a ViewPager of fragment pages. initData hands the activity and the
 * TabLayout to the presenter. The CollectView callbacks setViewPager and setTabSelected are how
 * the pager receives its adapter and its current page.
 */
package com.lanlatra.lianks.ui

import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.lanlatra.lianks.R
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.ui.model.CollectModel
import com.lanlatra.lianks.ui.present.CollectPresent
import com.lanlatra.lianks.ui.view.CollectView
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class CollectActivity : BaseActivity<CollectModel, CollectView, CollectPresent>(), CollectView {

    override fun setViewPager(pages: FragmentPagerItems, adapter: FragmentPagerItemAdapter) {
        // Setting the offscreen limit to the page count keeps every created page alive. For
        // example, 3 pages means up to 3 neighbours on each side are kept, so switching tabs does
        // not rebuild fragments.
        findViewById<ViewPager>(R.id.collect_viewpager).offscreenPageLimit = pages.size
        findViewById<ViewPager>(R.id.collect_viewpager).adapter = adapter
        // This listener moves the tab indicator as the user swipes. setTabSelected works the other
        // way, moving the pager from a tab position to the matching page.
        findViewById<ViewPager>(R.id.collect_viewpager)
            .addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(R.id.collect_tab)))
    }

    override fun setTabSelected(position: Int) {
        findViewById<ViewPager>(R.id.collect_viewpager).currentItem = position
    }

    override fun createModel(): CollectModel {
        return CollectModel()
    }

    override fun createView(): CollectView {
        return this
    }

    override fun createPresenter(): CollectPresent {
        return CollectPresent()
    }

    override fun initIntent() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
    }

    override fun initData() {
        var present = getPresenter()
        present.setTab(this)
        present.setTabViews(findViewById<TabLayout>(R.id.collect_tab))
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_collect
    }

}
