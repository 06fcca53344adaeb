/*
 * Converts pixels to dp with the display density, rounding half up: 31 px at density 2 is 15.5 dp
 * and becomes 16.
 */
package com.lanlatra.lianks.Utils

import android.content.Context

/**
 * 尺寸换算
 */
object ActivityUtils {
    /**
     * px 转 dp（四舍五入）
     */
    @JvmStatic
    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }
}
