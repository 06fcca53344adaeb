/*
 * Declares what MLVBLiveRoom reports back: room events pushed to one listener, and a one-shot
 * callback type for each request it makes. Event methods are called from MLVBLiveRoom.onRoomEvent
 * after it has applied its own effects, such as stopping the pusher on a kickout. The default
 * methods let a listener ignore custom messages, room destruction and errors. Each callback gets
 * at most one outcome posted to the main thread, except PlayCallback, which gets onBegin and then
 * onEvent on success.
 */
package com.lanlatra.lianks.Utils;

import android.os.Bundle;

import com.lanlatra.lianks.Utils.roomutil.commondef.AnchorInfo;
import com.lanlatra.lianks.Utils.roomutil.commondef.AudienceInfo;
import com.lanlatra.lianks.Utils.roomutil.commondef.RoomInfo;

import java.util.ArrayList;

/**
 * 直播间回调，MLVBLiveRoom 都在主线程调用
 */
public interface IMLVBLiveRoomListener {
    /** 连麦者开始推流 */
    void onAnchorEnter(AnchorInfo anchorInfo);

    /** 连麦者结束推流 */
    void onAnchorExit(AnchorInfo anchorInfo);

    /**
     * MLVBLiveRoom fills in only the name and avatar of audienceInfo.
     */
    void onAudienceEnter(AudienceInfo audienceInfo);

    void onAudienceExit(AudienceInfo audienceInfo);

    /** 主播收到观众的连麦申请 */
    void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason);

    /** 连麦者被主播踢下麦 */
    void onKickoutJoinAnchor();

    /** 主播收到：连麦者自己下麦了 */
    void onQuitJoinAnchor();

    /** 房间文本消息 */
    void onRecvRoomTextMsg(String broadcasterId, String broadcasterName, String headPic, String text);

    /**
     * Receives failures of calls that have no callback of their own, such as answering a join
     * request or kicking out a co-host.
     */
    void onDebugLog(String line);

    /** 房间自定义消息，cmd 为命令码 */
    default void onRecvRoomCustomMsg(String cmd, String userId, String message, String userAvatar, String userName) {
    }

    /** 主播退出，房间解散 */
    default void onRoomDestroy(String roomID) {
    }

    default void onError(int errCode, String errMsg) {
    }

    interface LoginCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface CreateRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess(String roomId);
    }

    interface EnterRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface ExitRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface GetRoomListCallback {
        void onError(int errCode, String errInfo);

        void onSuccess(ArrayList<RoomInfo> roomInfoList);
    }

    /** 观众列表按进房先后，调用者自己排在最后 */
    interface GetAudienceListCallback {
        void onError(int errCode, String errInfo);

        void onSuccess(ArrayList<AudienceInfo> audienceInfoList);
    }

    interface SendRoomCustomMsgCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    /**
     * onError means the request never went out. Otherwise at most one of onAccept, onReject or
     * onTimeOut follows, the last after 30 seconds with no answer.
     */
    interface RequestJoinAnchorCallback {
        void onAccept();

        void onReject(String reason);

        void onTimeOut();

        void onError(int errCode, String errInfo);
    }

    interface JoinAnchorCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface QuitAnchorCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    /**
     * On success onBegin is followed at once by onEvent with PLAY_EVT_PLAY_BEGIN and an empty
     * Bundle.
     */
    interface PlayCallback {
        void onBegin();

        void onError(int errCode, String errInfo);

        void onEvent(int event, Bundle param);
    }
}
