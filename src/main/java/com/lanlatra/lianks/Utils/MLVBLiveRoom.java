/*
 * Wraps one room-service connection, one pusher and a map of players into a single process-wide
 * object. login must come first: every server call goes through client(), which throws when there
 * is no connection, and each method's catch reports that through its callback or the debug log.
 * createRoom or enterRoom records mRoomId, which joinAnchor later reuses for its push URL. Results
 * and service events are posted to the main looper, so onRoomEvent, the join timeout and all
 * callbacks run on that one thread. leaveRoom is the shared teardown behind exitRoom, room
 * destruction and destroy.
 */
package com.lanlatra.lianks.Utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lanlatra.lianks.Utils.roomutil.commondef.AnchorInfo;
import com.lanlatra.lianks.Utils.roomutil.commondef.AudienceInfo;
import com.lanlatra.lianks.Utils.roomutil.commondef.LoginInfo;
import com.lanlatra.lianks.Utils.roomutil.commondef.RoomInfo;
import com.tencent.liteav.roomservice.RoomService;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 直播间：老师建房推流，学生进房看老师的流，房间消息，连麦。
 * 房间和聊天走直播间服务（RoomService），推流拉流走 TXLivePusher / TXLivePlayer。
 * 所有回调都在主线程。
 */
public class MLVBLiveRoom {
    /** 连麦申请等主播答复的时间 */
    static final long JOIN_ANCHOR_TIMEOUT = 30_000;
    /** 推流失败 */
    static final int ERR_PUSH = -1307;
    /** 拉流失败 */
    static final int ERR_PLAY = -1;
    /** 拉流事件：开始播放 */
    static final int PLAY_EVT_PLAY_BEGIN = 1;

    /**
     * Created lazily by sharedInstance and cleared by destroySharedInstance. Both are synchronized
     * on the class, so two threads can't build two instances.
     */
    private static MLVBLiveRoom sInstance;

    private final Context mContext;
    /**
     * Bound to the main looper. Callbacks, service events and the join timeout are all posted here
     * and run in posting order.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TXLivePusher mPusher;
    /** 正在播放的主播/连麦者：userID -> 播放器 */
    private final Map<String, TXLivePlayer> mPlayers = new HashMap<>();
    /**
     * onRoomEvent and debugLog read it into a local before use. After destroy sets it to null,
     * events are still handled internally but reported to no one.
     */
    private IMLVBLiveRoomListener mListener;
    /**
     * Null until login. client() turns null into a RoomException.
     */
    private RoomService.Client mClient;
    /**
     * Set only once the service accepts createRoom or enterRoom. leaveRoom clears it.
     */
    private String mRoomId;
    /**
     * The single pending join request. Whichever comes first clears it: the response event, the
     * timeout or leaveRoom. So the caller hears at most one of onAccept, onReject or onTimeOut.
     */
    private IMLVBLiveRoomListener.RequestJoinAnchorCallback mJoinAnchorCallback;
    /**
     * Takes and clears the pending callback before calling it, so a JOIN_RESPONSE that arrives
     * later finds null and is dropped.
     */
    private final Runnable mJoinAnchorTimeout = () -> {
        IMLVBLiveRoomListener.RequestJoinAnchorCallback callback = mJoinAnchorCallback;
        mJoinAnchorCallback = null;
        if (callback != null) {
            callback.onTimeOut();
        }
    };

    /**
     * Keeps the application context rather than the one passed in, so the long-lived instance
     * never holds an activity. Later calls ignore their context argument.
     */
    public static synchronized MLVBLiveRoom sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MLVBLiveRoom(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Runs destroy before dropping the reference, so the next sharedInstance call builds a fresh
     * pusher and needs a new login.
     */
    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            sInstance.destroy();
            sInstance = null;
        }
    }

    private MLVBLiveRoom(Context context) {
        mContext = context;
        mPusher = new TXLivePusher(context);
    }

    public void setListener(IMLVBLiveRoomListener listener) {
        mListener = listener;
    }

    /**
     * Any earlier client is disconnected first, so a second login replaces the connection. Only
     * userID, userName and userAvatar go to the service. onSuccess is posted as soon as connect
     * returns, not on a server reply.
     */
    public void login(LoginInfo loginInfo, final IMLVBLiveRoomListener.LoginCallback callback) {
        if (mClient != null) {
            mClient.disconnect();
        }
        // 服务的通知转到主线程
        mClient = RoomService.connect(loginInfo.userID, loginInfo.userName, loginInfo.userAvatar,
                event -> mHandler.post(() -> onRoomEvent(event)));
        mHandler.post(callback::onSuccess);
    }

    /** 老师建房：开始推流，成为房间主播 */
    public void createRoom(final String roomId, String roomInfo, final IMLVBLiveRoomListener.CreateRoomCallback callback) {
        // Pushing starts before the room is registered, so the room is created with a live push
        // URL. A non-zero startPusher result ends here with ERR_PUSH and nothing registered. If
        // pushUrl or createRoom throws, the catch stops the pusher whether or not it had started.
        try {
            RoomService.Client client = client();
            String url = client.pushUrl(roomId);
            if (mPusher.startPusher(url) != 0) {
                mHandler.post(() -> callback.onError(ERR_PUSH, "推流失败"));
                return;
            }
            client.createRoom(roomId, roomInfo, url);
            mRoomId = roomId;
            mHandler.post(() -> callback.onSuccess(roomId));
        } catch (RoomService.RoomException e) {
            mPusher.stopPusher();
            mHandler.post(() -> callback.onError(e.code, e.getMessage()));
        }
    }

    /** 观众进房：把主播的流播放到 view 上 */
    public void enterRoom(String roomId, TXCloudVideoView view, final IMLVBLiveRoomListener.EnterRoomCallback callback) {
        try {
            RoomService.Client client = client();
            // The service returns the anchor's member record. Its userId keys the player map and
            // selects the stream URL.
            String anchorId = client.enterRoom(roomId).userId;
            mRoomId = roomId;
            startPlay(anchorId, view, client.streamUrl(anchorId));
            mHandler.post(callback::onSuccess);
        } catch (RoomService.RoomException e) {
            mHandler.post(() -> callback.onError(e.code, e.getMessage()));
        }
    }

    /** 退房：停止推流和拉流；主播退房即解散房间 */
    public void exitRoom(final IMLVBLiveRoomListener.ExitRoomCallback callback) {
        // Local teardown happens before the service is told. onSuccess is posted even when there
        // is no client.
        leaveRoom();
        if (mClient != null) {
            mClient.exitRoom();
        }
        mHandler.post(callback::onSuccess);
    }

    /**
     * index and count go straight to the service. Each returned id becomes a RoomInfo with only
     * roomID set, and the whole list is built before it is posted.
     */
    public void getRoomList(int index, int count, final IMLVBLiveRoomListener.GetRoomListCallback callback) {
        try {
            final ArrayList<RoomInfo> list = new ArrayList<>();
            for (String id : client().getRoomList(index, count)) {
                RoomInfo info = new RoomInfo();
                info.roomID = id;
                list.add(info);
            }
            mHandler.post(() -> callback.onSuccess(list));
        } catch (RoomService.RoomException e) {
            mHandler.post(() -> callback.onError(e.code, e.getMessage()));
        }
    }

    /** 观众列表，按进房先后，自己排在最后 */
    public void getAudienceList(final IMLVBLiveRoomListener.GetAudienceListCallback callback) {
        try {
            final ArrayList<AudienceInfo> list = new ArrayList<>();
            // Order is whatever the service returns. audienceInfo keeps only each member's name
            // and avatar.
            for (RoomService.Member member : client().getAudienceList()) {
                list.add(audienceInfo(member));
            }
            mHandler.post(() -> callback.onSuccess(list));
        } catch (RoomService.RoomException e) {
            mHandler.post(() -> callback.onError(e.code, e.getMessage()));
        }
    }

    /** 房间自定义消息，cmd 为命令码 */
    public void sendRoomCustomMsg(String cmd, String message, final IMLVBLiveRoomListener.SendRoomCustomMsgCallback callback) {
        try {
            // onSuccess means only that the service call returned without throwing.
            client().sendCustomMsg(cmd, message);
            mHandler.post(callback::onSuccess);
        } catch (RoomService.RoomException e) {
            mHandler.post(() -> callback.onError(e.code, e.getMessage()));
        }
    }

    /** 观众申请连麦：主播同意、拒绝，或超时未答复 */
    public void requestJoinAnchor(String reason, final IMLVBLiveRoomListener.RequestJoinAnchorCallback callback) {
        // The request goes out first. The timeout is armed only if sending does not throw.
        try {
            client().requestJoinAnchor(reason);
        } catch (RoomService.RoomException e) {
            mHandler.post(() -> callback.onError(e.code, e.getMessage()));
            return;
        }
        // Any earlier timeout is cancelled so only one is pending. An earlier callback is simply
        // replaced and hears nothing further.
        mHandler.removeCallbacks(mJoinAnchorTimeout);
        mJoinAnchorCallback = callback;
        // Example: a request sent at time t with no response gets onTimeOut at t plus 30 seconds,
        // on the main thread.
        mHandler.postDelayed(mJoinAnchorTimeout, JOIN_ANCHOR_TIMEOUT);
    }

    /** 主播答复连麦申请 */
    public void responseJoinAnchor(String userId, boolean agree, String reason) {
        try {
            // There is no callback here: a failure only reaches onDebugLog.
            client().responseJoinAnchor(userId, agree, reason);
        } catch (RoomService.RoomException e) {
            debugLog("答复连麦失败：" + e.getMessage());
        }
    }

    /** 申请被同意后上麦：开始推流 */
    public void joinAnchor(final IMLVBLiveRoomListener.JoinAnchorCallback callback) {
        // Same order as createRoom: start pushing, then give the service the push URL. The URL is
        // built from the mRoomId left by createRoom or enterRoom. A RoomException stops the pusher
        // again.
        try {
            RoomService.Client client = client();
            String url = client.pushUrl(mRoomId);
            if (mPusher.startPusher(url) != 0) {
                mHandler.post(() -> callback.onError(ERR_PUSH, "推流失败"));
                return;
            }
            client.joinAnchor(url);
            mHandler.post(callback::onSuccess);
        } catch (RoomService.RoomException e) {
            mPusher.stopPusher();
            mHandler.post(() -> callback.onError(e.code, e.getMessage()));
        }
    }

    /** 连麦者下麦：停止推流和预览 */
    public void quitJoinAnchor(final IMLVBLiveRoomListener.QuitAnchorCallback callback) {
        // Push and preview stop before the service is told, so they stop even when quitJoinAnchor
        // fails and onError is reported.
        mPusher.stopPusher();
        mPusher.stopCameraPreview();
        try {
            client().quitJoinAnchor();
            mHandler.post(callback::onSuccess);
        } catch (RoomService.RoomException e) {
            mHandler.post(() -> callback.onError(e.code, e.getMessage()));
        }
    }

    /** 主播把连麦者踢下麦 */
    public void kickoutJoinAnchor(String userId) {
        try {
            // As in responseJoinAnchor, a failure only goes to the debug log.
            client().kickoutJoinAnchor(userId);
        } catch (RoomService.RoomException e) {
            debugLog("踢下麦失败：" + e.getMessage());
        }
    }

    /** 播放连麦者的流 */
    public void startRemoteView(AnchorInfo anchorInfo, TXCloudVideoView view, final IMLVBLiveRoomListener.PlayCallback callback) {
        String url;
        try {
            // A failed URL lookup reports the service's own code. A non-zero startPlay reports
            // ERR_PLAY.
            url = client().streamUrl(anchorInfo.userID);
        } catch (RoomService.RoomException e) {
            mHandler.post(() -> callback.onError(e.code, e.getMessage()));
            return;
        }
        if (startPlay(anchorInfo.userID, view, url) != 0) {
            mHandler.post(() -> callback.onError(ERR_PLAY, "拉流失败"));
            return;
        }
        // onBegin and a PLAY_EVT_PLAY_BEGIN event are posted as soon as startPlay returns 0, with
        // an empty Bundle. They are not relayed from the player's own events.
        mHandler.post(() -> {
            callback.onBegin();
            callback.onEvent(PLAY_EVT_PLAY_BEGIN, new Bundle());
        });
    }

    /**
     * A null anchorInfo or an unknown userID does nothing. Otherwise the player is removed before
     * it is stopped, so the map never holds a stopped player.
     */
    public void stopRemoteView(AnchorInfo anchorInfo) {
        if (anchorInfo == null) {
            return;
        }
        TXLivePlayer player = mPlayers.remove(anchorInfo.userID);
        if (player != null) {
            player.stopPlay();
        }
    }

    /**
     * Only the camera preview starts here; pushing begins in createRoom or joinAnchor.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        mPusher.setFrontCamera(frontCamera);
        mPusher.startCameraPreview(view);
    }

    public void stopLocalPreview() {
        mPusher.stopCameraPreview();
    }

    public void switchCamera() {
        mPusher.switchCamera();
    }

    /** 镜像 */
    public void MirrorChange(boolean mirror) {
        mPusher.setMirror(mirror);
    }

    /** 竖屏或横屏直播：横屏时画面转 90 度 */
    public void onOrientationChange(boolean isPortrait) {
        // Portrait renders at 0 degrees and landscape at 90, so onOrientationChange(false) turns
        // the picture a quarter turn.
        mPusher.setRenderRotation(isPortrait ? 0 : 90);
    }

    /**
     * The single gate for server calls. With no login it throws RoomException with
     * ERR_DISCONNECTED, which the calling method's catch then reports.
     */
    private RoomService.Client client() {
        if (mClient == null) {
            throw new RoomService.RoomException(RoomService.ERR_DISCONNECTED, "未登录");
        }
        return mClient;
    }

    /**
     * Keeps one player per user: any earlier player for userId is stopped first. The new player is
     * stored only when startPlay returns 0, so a failed one is not tracked. Returns the SDK's
     * result code unchanged.
     */
    private int startPlay(String userId, TXCloudVideoView view, String url) {
        TXLivePlayer old = mPlayers.remove(userId);
        if (old != null) {
            old.stopPlay();
        }
        TXLivePlayer player = new TXLivePlayer(mContext);
        player.setPlayerView(view);
        int result = player.startPlay(url);
        if (result == 0) {
            mPlayers.put(userId, player);
        }
        return result;
    }

    /**
     * Cancels a pending join first, so its timeout can't fire after the room is gone. Then stops
     * push and all players and forgets the room. It leaves the camera preview, listener and
     * connection alone.
     */
    private void leaveRoom() {
        mHandler.removeCallbacks(mJoinAnchorTimeout);
        mJoinAnchorCallback = null;
        mPusher.stopPusher();
        for (TXLivePlayer player : mPlayers.values()) {
            player.stopPlay();
        }
        mPlayers.clear();
        mRoomId = null;
    }

    /**
     * Leaves the room and drops the listener before closing the connection, so nothing is reported
     * during the teardown.
     */
    private void destroy() {
        leaveRoom();
        mListener = null;
        if (mClient != null) {
            mClient.disconnect();
            mClient = null;
        }
    }

    /**
     * The first switch applies local effects that must happen even with no listener. A
     * JOIN_RESPONSE settles the pending request and never reaches the listener. KICKOUT stops
     * pushing, and ROOM_DESTROY runs leaveRoom. The second switch then forwards the event to the
     * listener, if there is one.
     */
    private void onRoomEvent(RoomService.Event event) {
        switch (event.type) {
            case RoomService.JOIN_RESPONSE:
                IMLVBLiveRoomListener.RequestJoinAnchorCallback callback = mJoinAnchorCallback;
                if (callback == null) {
                    return; // 已超时
                }
                mJoinAnchorCallback = null;
                mHandler.removeCallbacks(mJoinAnchorTimeout);
                // event.agree selects onAccept. A refusal passes event.text as the reason.
                if (event.agree) {
                    callback.onAccept();
                } else {
                    callback.onReject(event.text);
                }
                return;
            case RoomService.KICKOUT:
                // Only pushing stops here; the camera preview stays on.
                mPusher.stopPusher();
                break;
            case RoomService.ROOM_DESTROY:
                leaveRoom();
                break;
            default:
                break;
        }
        IMLVBLiveRoomListener listener = mListener;
        if (listener == null) {
            return;
        }
        RoomService.Member from = event.from;
        switch (event.type) {
            case RoomService.AUDIENCE_ENTER:
                listener.onAudienceEnter(audienceInfo(from));
                break;
            case RoomService.AUDIENCE_EXIT:
                listener.onAudienceExit(audienceInfo(from));
                break;
            case RoomService.ANCHOR_ENTER:
                listener.onAnchorEnter(anchorInfo(event));
                break;
            case RoomService.ANCHOR_EXIT:
                listener.onAnchorExit(anchorInfo(event));
                break;
            case RoomService.JOIN_REQUEST:
                // The requester is described as an AnchorInfo, and event.text is passed as the
                // reason.
                listener.onRequestJoinAnchor(anchorInfo(event), event.text);
                break;
            case RoomService.KICKOUT:
                listener.onKickoutJoinAnchor();
                break;
            case RoomService.QUIT_ANCHOR:
                listener.onQuitJoinAnchor();
                break;
            case RoomService.TEXT_MSG:
                listener.onRecvRoomTextMsg(from.userId, from.userName, from.userAvatar, event.text);
                break;
            case RoomService.CUSTOM_MSG:
                // The argument order differs from TEXT_MSG: the message comes before avatar and
                // name, matching onRecvRoomCustomMsg's parameter list.
                listener.onRecvRoomCustomMsg(event.cmd, from.userId, event.text, from.userAvatar, from.userName);
                break;
            case RoomService.ROOM_DESTROY:
                listener.onRoomDestroy(event.roomId);
                break;
            default:
                break;
        }
    }

    /**
     * Takes a snapshot of the listener and posts to it, so the line arrives on the main thread
     * from whatever thread logged it.
     */
    private void debugLog(String line) {
        IMLVBLiveRoomListener listener = mListener;
        if (listener != null) {
            mHandler.post(() -> listener.onDebugLog(line));
        }
    }

    /**
     * Copies only name and avatar; AudienceInfo has no id field.
     */
    private static AudienceInfo audienceInfo(RoomService.Member member) {
        AudienceInfo info = new AudienceInfo();
        info.userName = member.userName;
        info.userAvatar = member.userAvatar;
        return info;
    }

    /**
     * userAvatar goes into accelerateURL, which the UI shows as the avatar. time comes from the
     * event.
     */
    private static AnchorInfo anchorInfo(RoomService.Event event) {
        AnchorInfo info = new AnchorInfo();
        info.userID = event.from.userId;
        info.userName = event.from.userName;
        info.accelerateURL = event.from.userAvatar;
        info.time = event.time;
        return info;
    }
}
