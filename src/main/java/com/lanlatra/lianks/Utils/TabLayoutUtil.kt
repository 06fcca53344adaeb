/*
 * Narrows each tab of a TabLayout to fit its text once the layout has run. Each tab's private text
 * view is read by reflection, the tab's padding is cleared, its width is set to the text width
 * plus 20 pixels, and it gets equal left and right margins of 10 dp.
 */
package com.lanlatra.lianks.Utils

import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.tabs.TabLayout

/**
 * 通过反射调整TabLayout中每个tab的宽度与左右间距
 */
object TabLayoutUtil {
    fun reflex(tabLayout: TabLayout) {
        // Posting defers the work until the TabLayout has been attached, so its tab strip exists
        // and text widths may already be known.
        tabLayout.post {
            try {
                val mTabStrip = tabLayout.getChildAt(0) as LinearLayout

                val dis = 10
                val utils = Utils()
                val left = utils.dip2px(tabLayout.context, dis.toFloat())
                val right = left
                for (i in 0 until mTabStrip.childCount) {
                    val tabView = mTabStrip.getChildAt(i)

                    //拿到tabView的textView字段
                    val mTextViewField = tabView.javaClass.getDeclaredField("textView")
                    // The field is private, so access must be enabled before reading it.
                    mTextViewField.isAccessible = true

                    val mTextView: TextView = mTextViewField.get(tabView) as TextView

                    tabView.setPadding(0, 0, 0, 0)

                    //tab宽度为文字宽度+20，尚未布局时先测量
                    var width = mTextView.width + 20
                    if (mTextView.width == 0) {
                        // Passing 0 for both specs means unspecified, giving the text's natural
                        // size; text measuring 80 px makes a 100 px tab.
                        mTextView.measure(0, 0)
                        width = mTextView.measuredWidth + 20
                    }

                    //设置tab左右间距
                    val params = tabView.layoutParams as LinearLayout.LayoutParams
                    params.width = width
                    params.leftMargin = left
                    params.rightMargin = right
                    tabView.layoutParams = params
                    tabView.invalidate()
                }

            } catch (ex: NoSuchFieldException) {
                // Failing on one tab stops the loop, so earlier tabs keep their new sizes.
                ex.printStackTrace()
            } catch (ex: IllegalAccessException) {
                ex.printStackTrace()
            }
        }
    }
}
