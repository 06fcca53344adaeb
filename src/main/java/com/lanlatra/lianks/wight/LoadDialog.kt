package com.lanlatra.lianks.wight

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.lanlatra.lianks.R

/**
 * 全局加载框，由 LoadingEvent 控制显示和隐藏
 */
class LoadDialog(context: Context) : Dialog(context, R.style.normal_dialog) {
    private val tvNotice: TextView

    init {
        setContentView(R.layout.widget_load_dialog)
        setCanceledOnTouchOutside(false)
        tvNotice = findViewById<TextView>(R.id.tv_load_notice)!!
    }

    /**
     * 提示文字，为空时显示默认的“加载中…”
     */
    fun setLoadNotice(notice: String?) {
        if (notice.isNullOrEmpty()) {
            tvNotice.setText(R.string.loading)
        } else {
            tvNotice.text = notice
        }
    }
}
