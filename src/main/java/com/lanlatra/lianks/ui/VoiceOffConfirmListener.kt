/*
 * Handles a dialog's confirm click by sending one of two room custom messages, chosen by the
 * checkbox state, then dismissing the activity's dialog2. mIsUserEnterMuteAudio changes only
 * inside each send's callback, whatever result code arrives.
 */
package com.lanlatra.lianks.ui

import android.view.View
import com.lanlatra.lianks.wight.UsualDialogger
import com.tencent.liteav.meeting.model.TRTCMeetingCallback

internal class VoiceOffConfirmListener(private val activity: TXMeetActivity) : UsualDialogger.onConfirmClickListener {
    override fun onClick(view: View?, checked: Boolean) {
        // Checked sends type 17 and clears the flag; unchecked sends type 19 and sets it.
        if (checked) {
            activity.mTRTCMeeting!!.sendRoomCustomMsg("17", "", object : TRTCMeetingCallback.ActionCallback {
                override fun onCallback(code: Int, errMsg: String?) {
                    activity.mIsUserEnterMuteAudio = false
                }
            })
        } else {
            activity.mTRTCMeeting!!.sendRoomCustomMsg("19", "", object : TRTCMeetingCallback.ActionCallback {
                override fun onCallback(code: Int, errMsg: String?) {
                    activity.mIsUserEnterMuteAudio = true
                }
            })
        }
        // Dismissal does not depend on the send's outcome.
        if (activity.dialog2 != null) {
            activity.dialog2!!.dismiss()
        }
    }
}
