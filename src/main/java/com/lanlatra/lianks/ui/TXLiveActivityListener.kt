package com.lanlatra.lianks.ui

import android.app.AlertDialog

import com.lanlatra.lianks.Utils.IMLVBLiveRoomListener

/**
 * TXLiveActivity 的直播间监听：自定义消息、房间解散和出错在这里处理，其余回调在 listener() 里实现
 */
internal abstract class TXLiveActivityListener(val activity: TXLiveActivity) : IMLVBLiveRoomListener {
    override fun onRecvRoomCustomMsg(cmd: String?, userId: String?, message: String?, userAvatar: String?, userName: String?) {
        activity.runOnUiThread(ListenerRecvRoomCustomMsgRunnable(this, cmd, userId, message, userAvatar, userName))
    }

    override fun onRoomDestroy(roomID: String?) {
        AlertDialog.Builder(activity).setMessage("直播已结束")
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener(ListenerRoomDestroyDismissListener(this)).show()
    }

    override fun onError(errCode: Int, errMsg: String?) {
        AlertDialog.Builder(activity).setMessage(errMsg)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener(ExitOnDismissListener(this)).show()
    }
}
