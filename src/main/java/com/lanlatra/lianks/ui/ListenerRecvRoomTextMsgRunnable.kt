/*
 * Shows a received room text message: it builds a new TXMessageBean from the message, the sender's
 * name and this activity's myuserId and teacherId, appends it to mMessageBeanList, refreshes the
 * adapter, clears sendEdit and scrolls to the newest entry.
 */
package com.lanlatra.lianks.ui

import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.lanlatra.lianks.R
import com.lanlatra.lianks.bean.TXMessageBean

internal class ListenerRecvRoomTextMsgRunnable(
    private val listener: TXLiveActivityListener,
    private val message: String?,
    private val userName: String?,
) : Runnable {
    override fun run() {
        val activity = listener.activity
        activity.mMessageBean = TXMessageBean()
        activity.mMessageBean!!.message = message
        activity.mMessageBean!!.name = userName
        activity.mMessageBean!!.id = activity.myuserId
        activity.mMessageBean!!.teacherid = activity.teacherId
        // itemCount must not exceed the list size, or add throws.
        activity.mMessageBeanList!!.add(activity.mMessageAdapter!!.itemCount, activity.mMessageBean!!)
        activity.mMessageAdapter!!.setListData(activity.mMessageBeanList)
        activity.findViewById<EditText>(R.id.sendEdit).text.clear()
        activity.findViewById<RecyclerView>(R.id.sendmsg_recyclerView).scrollToPosition(activity.mMessageAdapter!!.itemCount - 1)
    }
}
