/*
 * Meeting action callback with an empty body, so any result is discarded.
 */
package com.lanlatra.lianks.ui

import com.tencent.liteav.meeting.model.TRTCMeetingCallback

internal class MuteAudioCallback : TRTCMeetingCallback.ActionCallback {
    override fun onCallback(code: Int, errMsg: String?) {
    }
}
