package com.lanlatra.lianks.wight

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.lanlatra.lianks.R

/**
 * 弹窗列表的空数据提示
 */
class DialogEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        setText(R.string.no_data)
        setTextColor(ContextCompat.getColor(context, R.color.dark8))
        textSize = 14f
        gravity = Gravity.CENTER
        val padding = (40 * resources.displayMetrics.density).toInt()
        setPadding(0, padding, 0, padding)
    }
}
