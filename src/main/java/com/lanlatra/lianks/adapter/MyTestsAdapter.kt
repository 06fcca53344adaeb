/*
 * Serves a fixed list of titled pages to a ViewPager, passing each page the search term.
 */
package com.lanlatra.lianks.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.lanlatra.lianks.Utils.PageInfo

/**
 * 搜索结果的分页：每页把搜索词放在参数 "data" 里
 */
class MyTestsAdapter(fm: FragmentManager, private val items: MutableList<PageInfo>, private val data: String)
    : FragmentPagerAdapter(fm) {

    /**
     * Returns the instance stored in PageInfo, with a new Bundle whose data entry holds the term.
     * FragmentPagerAdapter calls this only for pages not already added.
     */
    override fun getItem(position: Int): Fragment {
        val fragment = items[position].fragment
        val bundle = Bundle()
        bundle.putString("data", data)
        fragment.arguments = bundle
        return fragment
    }

    override fun getCount(): Int = items.size

    override fun getPageTitle(position: Int): CharSequence = items[position].title
}
