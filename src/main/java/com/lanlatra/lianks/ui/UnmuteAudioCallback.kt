package com.lanlatra.lianks.ui

import com.tencent.liteav.meeting.model.TRTCMeetingCallback

/**
 * Both outcomes are dropped, and nothing reacts to this result.
 */
internal class UnmuteAudioCallback : TRTCMeetingCallback.ActionCallback {
    override fun onCallback(code: Int, errMsg: String?) {

    }
}
