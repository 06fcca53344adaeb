/*
 * When joining as an anchor succeeds, calls the activity's ZBFD() through the request callback;
 * join errors are ignored.
 */
package com.lanlatra.lianks.ui

import com.lanlatra.lianks.Utils.IMLVBLiveRoomListener

internal class GzlmJoinAnchorCallback(private val outer: GzlmRequestCallback) : IMLVBLiveRoomListener.JoinAnchorCallback {
    override fun onSuccess(): Unit {
        outer.activity.ZBFD()
    }

    override fun onError(errCode: Int, errInfo: String?): Unit {
    }
}
