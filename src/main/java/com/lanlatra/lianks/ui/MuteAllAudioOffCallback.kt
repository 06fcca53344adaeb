package com.lanlatra.lianks.ui

import com.tencent.liteav.meeting.model.TRTCMeetingCallback

/**
 * The result is ignored, so success and failure both end here.
 */
internal class MuteAllAudioOffCallback : TRTCMeetingCallback.ActionCallback {
    override fun onCallback(code: Int, errMsg: String?) {}
}
