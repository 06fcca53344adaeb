/*
 * Handles the answer to a request to join the anchor. On accept it shows the gz_fl container and
 * its video view, starts local preview into mPusherViewGZ, passes HorS to onOrientationChange and
 * sets faqi_tv to "连接中". It then calls joinAnchor, whose success reaches ZBFD through
 * GzlmJoinAnchorCallback. An error hides the two views again, while rejection and timeout change
 * nothing.
 */
package com.lanlatra.lianks.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.IMLVBLiveRoomListener
import com.lanlatra.lianks.wight.MyTXCloudVideoView

internal class GzlmRequestCallback(val activity: TXLiveActivity) : IMLVBLiveRoomListener.RequestJoinAnchorCallback {
    override fun onAccept(): Unit {
        activity.findViewById<FrameLayout>(R.id.gz_fl).setVisibility(View.VISIBLE)
        activity.findViewById<MyTXCloudVideoView>(R.id.pusher_tx_cloud_view_gz).setVisibility(View.VISIBLE)
        activity.liveRoom!!.startLocalPreview(true, activity.mPusherViewGZ)
        activity.liveRoom!!.onOrientationChange(activity.HorS)
        activity.findViewById<TextView>(R.id.faqi_tv).text = "连接中"
        activity.liveRoom!!.joinAnchor(GzlmJoinAnchorCallback(this))
    }

    override fun onReject(reason: String): Unit {
    }

    override fun onTimeOut(): Unit {
    }

    override fun onError(errCode: Int, errInfo: String?): Unit {
        activity.findViewById<FrameLayout>(R.id.gz_fl).setVisibility(View.GONE)
        activity.findViewById<MyTXCloudVideoView>(R.id.pusher_tx_cloud_view_gz).setVisibility(View.GONE)
    }
}
