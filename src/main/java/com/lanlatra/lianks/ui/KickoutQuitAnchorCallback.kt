/*
 * When quitting the anchor link succeeds, sets faqi_tv back to "申请连麦" and calls ZBFD() on the
 * activity; quit errors are ignored.
 */
package com.lanlatra.lianks.ui

import android.widget.TextView

import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.IMLVBLiveRoomListener

internal class KickoutQuitAnchorCallback(private val outer: TXLiveActivityListener) : IMLVBLiveRoomListener.QuitAnchorCallback {
    override fun onSuccess(): Unit {
        outer.activity.findViewById<TextView>(R.id.faqi_tv).text = "申请连麦"
        outer.activity.ZBFD()
    }

    override fun onError(errCode: Int, errInfo: String?): Unit {
    }
}
