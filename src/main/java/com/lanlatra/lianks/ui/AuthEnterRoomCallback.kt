/*
 * Finishes entering a live room. An error only shows errInfo as a toast. Success sets the
 * activity's type to "2", lays out the faqilianmai, icon_fanhui and editanddanmu views for the
 * screen direction chosen by HorS, then calls listener() and getAdu() in that order. All state it
 * reads or changes lives on the activity reached through the AuthListCallback that created it.
 */
package com.lanlatra.lianks.ui

import android.content.pm.ActivityInfo
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.IMLVBLiveRoomListener
import com.lanlatra.lianks.Utils.ToastUtils
import com.lanlatra.lianks.Utils.Utils

internal class AuthEnterRoomCallback(private val outer: AuthListCallback) : IMLVBLiveRoomListener.EnterRoomCallback {
    override fun onError(errCode: Int, errInfo: String?): Unit {
        // A null errInfo becomes the text "null", so a toast is shown for every error.
        ToastUtils.showToast(outer.activity, errInfo.toString())
    }

    override fun onSuccess(): Unit {
        outer.activity.type = "2"
        // Margins set on this object later change faqilianmai's existing parameters in place, and
        // the cast requires its parent to be a RelativeLayout.
        val params = outer.activity.findViewById<FrameLayout>(R.id.faqilianmai).layoutParams as RelativeLayout.LayoutParams
        if (!outer.activity.HorS) {
            // 设置横屏
            outer.activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE//横屏
            // Without a navigation bar, the switch to landscape leaves every margin unchanged.
            if (Utils().checkDeviceHasNavigationBar(outer.activity)) {
                val Dp30Padding = outer.activity.resources.getDimensionPixelSize(R.dimen.dp_30)
                val Dp12Padding = outer.activity.resources.getDimensionPixelSize(R.dimen.dp_12)

                //动态修改View的margin值
                var backParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                backParams.setMargins(0, 0, Dp30Padding, 0)
                var inputParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                inputParams.setMargins(Dp12Padding, 0, Dp30Padding, Dp12Padding)
                val view = outer.activity.findViewById<ImageView>(R.id.icon_fanhui)
                view.setLayoutParams(backParams)

                outer.activity.findViewById<RelativeLayout>(R.id.editanddanmu).layoutParams = inputParams
                outer.activity.findViewById<RelativeLayout>(R.id.editanddanmu).gravity = Gravity.BOTTOM
                // With the bar, the back icon, the input area and faqilianmai all keep dp_30 clear
                // on the right, and faqilianmai starts dp_115 from the top.
                params.setMargins(0, outer.activity.resources.getDimensionPixelSize(R.dimen.dp_115), Dp30Padding, 0)
            }
        } else {
            val Dp12Padding = outer.activity.resources.getDimensionPixelSize(R.dimen.dp_12)
            val Dp370Padding = outer.activity.resources.getDimensionPixelSize(R.dimen.dp_370)
            params.setMargins(0, Dp370Padding, Dp12Padding, 0)//间距
        }

        outer.activity.listener()
        outer.activity.getAdu()
    }
}
