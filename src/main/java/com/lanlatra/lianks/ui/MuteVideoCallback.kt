package com.lanlatra.lianks.ui

import com.tencent.liteav.meeting.model.TRTCMeetingCallback

/**
 * The code and message are ignored, and neither outcome triggers anything.
 */
internal class MuteVideoCallback : TRTCMeetingCallback.ActionCallback {
    override fun onCallback(code: Int, errMsg: String?) {
    }
}
