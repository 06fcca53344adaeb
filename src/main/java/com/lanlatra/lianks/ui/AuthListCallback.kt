/*
 * Reacts to the room-list request. On success it hides the default image and, unless creatOr is
 * set, enters room mroomId with mPusherView, passing itself to AuthEnterRoomCallback so that
 * callback can reach the activity. Errors are ignored.
 */
package com.lanlatra.lianks.ui

import android.view.View
import android.widget.ImageView

import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.IMLVBLiveRoomListener
import com.lanlatra.lianks.Utils.roomutil.commondef.RoomInfo

import java.util.ArrayList

internal class AuthListCallback(val activity: TXLiveActivity) : IMLVBLiveRoomListener.GetRoomListCallback {
    override fun onSuccess(roomInfoList: ArrayList<RoomInfo>?): Unit {
        activity.findViewById<ImageView>(R.id.morentu).setVisibility(View.GONE)
        if (!activity.creatOr)
            activity.liveRoom!!.enterRoom(activity.mroomId, activity.mPusherView, AuthEnterRoomCallback(this))
    }

    override fun onError(errCode: Int, errInfo: String?): Unit {
    }
}
