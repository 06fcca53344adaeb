// Stand-in for TRTCMeetingDelegate of Tencent's liteav demo meeting module
// (com.tencent.liteav.meeting.model): what a member hears of the other members of its room.
package com.tencent.liteav.meeting.model;

public interface TRTCMeetingDelegate {
    void onUserEnterRoom(String userId);

    void onUserLeaveRoom(String userId);

    void onUserAudioAvailable(String userId, boolean available);

    void onUserVideoAvailable(String userId, boolean available);

    void onRecvRoomCustomMsg(String userId, String userName, String cmd, String message);
}
