/*
 * Centred text view showing the no-data message, full width and as tall as its content.
 */
package com.lanlatra.common.widget

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lanlatra.common.R

/**
 * 列表无数据时的占位（XRecyclerView / MRecyclerView 的 setErrorView）
 */
class EmptyView(context: Context?) : TextView(context) {
    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER
        val padding = resources.getDimensionPixelSize(R.dimen.dp_30)
        // Horizontal padding is dp_30, and vertical padding is twice that.
        setPadding(padding, padding * 2, padding, padding * 2)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        setTextColor(ContextCompat.getColor(getContext(), R.color.dark8))
        setText(R.string.no_data)
    }
}
