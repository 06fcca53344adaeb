/*
 * Handles the result of trying to create a meeting for TXMeetActivity. On success it marks the
 * activity as creator, shows the creation layout and starts the meeting. On failure it falls back
 * to entering the meeting by productId. A failed enter shows a toast and finishes the activity. A
 * successful enter shows the meeting layout, starts it and, only once per activity, posts a
 * delayed room message and echoes it into the local chat list.
 */
package com.lanlatra.lianks.ui

import android.os.Handler
import android.view.View
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.ToastUtils
import com.lanlatra.lianks.bean.TXMessageBean
import com.tencent.liteav.login.model.ProfileManager
import com.tencent.liteav.meeting.model.TRTCMeetingCallback
import androidx.recyclerview.widget.RecyclerView

internal class CreateMeetingCallback(private val activity: TXMeetActivity) : TRTCMeetingCallback.ActionCallback {
    override fun onCallback(code: Int, errMsg: String?) {
        // Zero means creation succeeded; any other code, whatever its cause, takes the enter
        // fallback.
        if (code == 0) {
            // isCreating records which path ran: true here, false on the fallback.
            activity.isCreating=true
            //界面
            activity.meet_csh_ll!!.visibility = View.VISIBLE
            activity.startCreateOrEnterMeeting()
            activity.changeResolution()
        } else {
            // Creation failed: join the existing meeting instead
            activity.isCreating=false
            activity.mTRTCMeeting!!.enterMeeting(activity.productId, object : TRTCMeetingCallback.ActionCallback {
                override fun onCallback(code: Int, errMsg: String?) {
                    // A nonzero enter result finishes the activity and returns, so nothing below
                    // runs.
                    if (code != 0) {
                        ToastUtils.showToast(activity, "进入失败")
                        activity.finish()
                        return
                    }
                    activity.meet_cl!!.visibility = View.VISIBLE
                    activity.changeResolution()
                    activity.startCreateOrEnterMeeting()
                    ProfileManager.getInstance().checkNeedShowSecurityTips(activity)
                    if (activity.firstMsg) {
                        // Handler() binds to the calling thread's looper; the runnable runs there
                        // after 1000 ms.
                        val handler = Handler()
                        // Cleared before posting, so later successful enters post no second
                        // message.
                        activity.firstMsg=false
                        handler.postDelayed(Runnable { activity.mTRTCMeeting!!.sendRoomCustomMsg("2", "进来了", object : TRTCMeetingCallback.ActionCallback {
                            // The result code is ignored, so the bean is appended even if sending
                            // failed.
                            override fun onCallback(code: Int, errMsg: String?) {
                                val bean = TXMessageBean()
                                bean.message = "进来了\uD83D\uDC96\uD83D\uDC96\uD83D\uDC96"
                                bean.name = activity.mUserName
                                bean.id = activity.mUserId
                                bean.type = "2"
                                // Index size appends at the end, so the scroll below targets the
                                // new item.
                                activity.mMessageBeanList!!.add(activity.mMessageBeanList!!.size, bean)
                                activity.mMessageAdapter!!.setListData(activity.mMessageBeanList)
                                (activity.findViewById<View>(R.id.sendmsg_recyclerView) as RecyclerView).scrollToPosition(activity.mMessageAdapter!!.itemCount - 1)

                            }
                        }) }, 1000)
                    }
                }
            })
        }
    }
}
