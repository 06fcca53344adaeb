package com.lanlatra.lianks.wight

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lanlatra.lianks.R
import com.lanlatra.lianks.bean.AdvertiesDataBase

/**
 * 首页弹窗广告：点图片交给监听，点“关闭”关闭弹窗
 */
class AdvertisementDialog(context: Context) : Dialog(context, R.style.normal_dialog) {
    private val ivAdvertisement: ImageView

    init {
        setContentView(R.layout.widget_advertisement_dialog)
        setCanceledOnTouchOutside(false)
        ivAdvertisement = findViewById<ImageView>(R.id.iv_advertisement)!!
        findViewById<android.view.View>(R.id.tv_advertisement_close)!!.setOnClickListener { cancel() }
    }

    fun setInitView(bean: AdvertiesDataBase, listener: OnAdvertisementListener) {
        Glide.with(context).load(bean.imgUrl).placeholder(R.drawable.icon_placeholder).into(ivAdvertisement)
        ivAdvertisement.setOnClickListener { listener.onAdvertisement() }
    }

    interface OnAdvertisementListener {
        fun onAdvertisement()
    }
}
