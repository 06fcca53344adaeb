/*
 * Applies one incoming custom room command to the live activity's views and state, switching on
 * the string code in cmd. Codes "11", "12" and "13" handle the co-host views and the queue, then
 * return early. Other codes first copy up to the first three entries of circleList. They then
 * reload the live list, refresh the avatar adapter, or build a new TXMessageBean; for joins ("2")
 * and leaves ("3") they also update the viewer count. Every step reads or writes fields of
 * listener.activity and calls findViewById, so it must run on the UI thread.
 */
package com.lanlatra.lianks.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.IMLVBLiveRoomListener
import com.lanlatra.lianks.bean.TXMessageBean
import com.lanlatra.lianks.wight.MyTXCloudVideoView

internal class ListenerRecvRoomCustomMsgRunnable(
    private val listener: TXLiveActivityListener,
    private val cmd: String?,
    private val userId: String?,
    private val message: String?,
    private val userAvatar: String?,
    private val userName: String?,
) : Runnable {
    override fun run() {
        val activity = listener.activity
        when (cmd) {
            "12" -> {
                activity.findViewById<TextView>(R.id.gz_pd_tv).text = message.toString()
                return
            }
            "11" -> {
                // As creator, this side kicks out userId and stops its remote view directly;
                // otherwise it asks to quit, and resets faqi_tv and calls ZBFD only once onSuccess
                // reports back.
                if (activity.creatOr) {
                    activity.findViewById<TextView>(R.id.lianmai_left).text = "关闭连麦"
                    activity.ZBFD()
                    activity.liveRoom!!.kickoutJoinAnchor(userId)
                    activity.liveRoom!!.stopRemoteView(activity.anchorInfos)
                } else {
                    activity.liveRoom!!.quitJoinAnchor(object : IMLVBLiveRoomListener.QuitAnchorCallback {
                        override fun onSuccess() {
                            listener.activity.findViewById<TextView>(R.id.faqi_tv).text = "申请连麦"
                            listener.activity.ZBFD()
                        }

                        // On error nothing is reset here, so faqi_tv keeps its old text.
                        override fun onError(errCode: Int, errInfo: String?) {}
                    })
                }
                // These steps run in both branches at once, not after the quit callback, so the
                // views are hidden even if quitting later fails.
                activity.lianmaiIn = false
                activity.findViewById<FrameLayout>(R.id.gz_fl).visibility = View.GONE
                activity.findViewById<MyTXCloudVideoView>(R.id.pusher_tx_cloud_view_gz).visibility = View.GONE
                return
            }
            "13" -> {
                //连麦下麦
                activity.lianmaiIn = false
                if (activity.creatOr) {
                    // Only the creator edits lianmaiList: the first entry whose userID matches is
                    // removed, and the new size is broadcast with code "12" and shown locally. For
                    // example, three queued with a match gives "2人排队中". The break ends the loop
                    // right after removeAt, so iteration does not go on over the changed list.
                    for ((index, _) in activity.lianmaiList!!.withIndex()) {
                        if (activity.lianmaiList!![index].userID == userId) {
                            activity.lianmaiList!!.removeAt(index)
                            activity.sendMessage("${activity.lianmaiList!!.size}人排队中", "12")
                            activity.findViewById<TextView>(R.id.lianmai_right).text = "${activity.lianmaiList!!.size}人排队中"
                            break
                        }
                    }
                }
                return
            }
        }
        //取前三个
        val list: MutableList<String?> = ArrayList()
        // Five avatars give indices 0 to 2 here; fewer than three copies them all.
        for (k in activity.circleList!!.indices) {
            if (k < 3) {
                list.add(activity.circleList!![k])
            }
        }
        when (cmd) {
            "7", "8" -> {
                activity.presenter!!.getTXLiveList(activity, activity.productId!!, activity.creatOr)
            }
            "9" -> {
                activity.mCircleAdapter!!.setListData(list)
            }
            "12" -> {
                activity.findViewById<TextView>(R.id.gz_pd_tv).text = message.toString()
            }
            else -> {
                activity.mMessageBean = TXMessageBean()
                when (cmd) {
                    "3" -> {
                        //离开
                        var i = activity.circleList!!.size
                        // The count is read before removal and lowered by one, so four avatars
                        // give i = 3 and "3人".
                        i--
                        activity.circleList!!.remove(userAvatar)
                        // The creator shows the first three avatars left after removal and
                        // broadcasts the count under code "9", which makes receivers refresh their
                        // avatar adapter.
                        if (activity.creatOr) {
                            activity.findViewById<TextView>(R.id.num).text = "${i}人"
                            activity.mCircleAdapter!!.setListData(activity.circleList!!.take(3))
                            activity.sendMessage(i.toString(), "9")
                        }
                        activity.findViewById<TextView>(R.id.num).text = "${i}人"
                        if (i <= 3) {
                            if (!activity.creatOr) {
                                list.remove(userAvatar)
                            } else {
                                if (i <= 2) {
                                    list.remove(userAvatar)
                                }
                            }
                        }
                    }
                    "2" -> {
                        //加入
                        activity.mMessageBean!!.message = "进来了💖💖💖"
                        // i counts the joiner before userAvatar is added: two avatars give i = 3
                        // and "3人".
                        var i = activity.circleList!!.size
                        i++
                        if (activity.creatOr) {
                            activity.findViewById<TextView>(R.id.num).text = "${i}人"
                            activity.mCircleAdapter!!.setListData(list)
                            // Besides the count, the creator also sends the queue size with code
                            // "12", so receivers update gz_pd_tv as well.
                            activity.sendMessage(i.toString(), "9")
                            activity.sendMessage("${activity.lianmaiList!!.size}人排队中", "12")
                        }
                        activity.findViewById<TextView>(R.id.num).text = "${i}人"
                        // userAvatar!! throws if a join arrives without an avatar.
                        activity.circleList!!.add(userAvatar!!)
                        if (i <= 3) {
                            list.add(userAvatar)
                        }
                    }
                    else -> {
                        activity.mMessageBean!!.message = message
                    }
                }
                // A leave adds no chat entry; a join shows its fixed text and any other code shows
                // message.
                if (cmd != "3") {
                    activity.mMessageBean!!.name = userName
                    activity.mMessageBean!!.id = activity.myuserId
                    activity.mMessageBean!!.teacherid = activity.teacherId
                    activity.mMessageBean!!.type = cmd
                    // Inserting at itemCount appends only while the adapter count equals the list
                    // size; a larger index makes add throw. The scroll then targets that last
                    // item.
                    activity.mMessageBeanList!!.add(activity.mMessageAdapter!!.itemCount, activity.mMessageBean!!)
                    activity.mMessageAdapter!!.setListData(activity.mMessageBeanList)
                    activity.findViewById<RecyclerView>(R.id.sendmsg_recyclerView).scrollToPosition(activity.mMessageAdapter!!.itemCount - 1)
                }
            }
        }
    }
}
