package com.lanlatra.lianks.Utils

import androidx.fragment.app.Fragment

/**
 * ViewPager 的一页：页签标题和对应的 Fragment
 */
class PageInfo(val title: String, val fragment: Fragment)
