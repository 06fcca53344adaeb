// Stand-in for TRTCMeeting of Tencent's liteav demo meeting module (com.tencent.liteav.meeting.model):
// a multi-party meeting. There is no TRTC cloud here: rooms live in this process, each with its
// members (by user id) and their audio/video mute states; calls answer through their ActionCallback
// at once, code 0 on success and -1 with a reason otherwise. Each TRTCMeeting object is one member
// (the app uses sharedInstance; a test may make another with new TRTCMeeting()): members entering
// and leaving, their mute states and custom messages reach the other members' TRTCMeetingDelegate.
package com.tencent.liteav.meeting.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TRTCMeeting {
    private static final int FAILED = -1;
    private static TRTCMeeting instance;
    /** room id → members by user id */
    private static final Map<Integer, Map<String, Member>> ROOMS = new HashMap<>();

    private static class Member {
        final TRTCMeeting meeting;
        boolean audioMuted;
        boolean videoMuted;

        Member(TRTCMeeting meeting) {
            this.meeting = meeting;
        }
    }

    private String userId;
    private String userName;
    private Integer roomId;
    private TRTCMeetingDelegate delegate;

    public static synchronized TRTCMeeting sharedInstance(Context context) {
        // The context is ignored in this stub; the real sharedInstance uses it to set up the TRTC
        // SDK.
        if (instance == null) instance = new TRTCMeeting();
        return instance;
    }

    /** the user this device enters rooms as */
    public void login(int sdkAppId, String userId, String userSig, TRTCMeetingCallback.ActionCallback callback) {
        // sdkAppId and userSig are ignored in this stub, so login always answers 0. The real
        // TRTCMeeting signs in to Tencent's service with them and can report a failure.
        this.userId = userId;
        answer(callback, 0, "");
    }

    /** the name other members see with this member's messages */
    public void setSelfProfile(String userName, TRTCMeetingCallback.ActionCallback callback) {
        this.userName = userName;
        answer(callback, 0, "");
    }

    public void setDelegate(TRTCMeetingDelegate delegate) {
        this.delegate = delegate;
    }

    /** members of the room this member is in, in the order they entered */
    public List<String> getUserIds() {
        synchronized (ROOMS) {
            return roomId == null ? new ArrayList<String>() : new ArrayList<>(ROOMS.get(roomId).keySet());
        }
    }

    public boolean isAudioMuted(String userId) {
        Member member = member(userId);
        return member != null && member.audioMuted;
    }

    public boolean isVideoMuted(String userId) {
        Member member = member(userId);
        return member != null && member.videoMuted;
    }

    /** opens room roomId and enters it as its first member; fails if the room is already open */
    public void createMeeting(int roomId, TRTCMeetingCallback.ActionCallback callback) {
        synchronized (ROOMS) {
            if (ROOMS.containsKey(roomId)) {
                answer(callback, FAILED, "房间已存在");
                return;
            }
            ROOMS.put(roomId, new LinkedHashMap<String, Member>());
            join(roomId);
        }
        answer(callback, 0, "");
    }

    /** enters an open room */
    public void enterMeeting(int roomId, TRTCMeetingCallback.ActionCallback callback) {
        synchronized (ROOMS) {
            if (!ROOMS.containsKey(roomId)) {
                answer(callback, FAILED, "房间不存在");
                return;
            }
            join(roomId);
        }
        answer(callback, 0, "");
    }

    /** leaves the room; a room nobody is in is closed */
    public void leaveMeeting(TRTCMeetingCallback.ActionCallback callback) {
        synchronized (ROOMS) {
            if (roomId != null) {
                Map<String, Member> members = ROOMS.get(roomId);
                members.remove(userId);
                if (members.isEmpty()) ROOMS.remove(roomId);
                for (Member other : members.values()) {
                    if (other.meeting.delegate != null) other.meeting.delegate.onUserLeaveRoom(userId);
                }
                roomId = null;
            }
        }
        answer(callback, 0, "");
    }

    /** sends a custom command message to the room's other members */
    public void sendRoomCustomMsg(String cmd, String message, TRTCMeetingCallback.ActionCallback callback) {
        if (roomId == null) {
            answer(callback, FAILED, "未进入房间");
        } else {
            for (Member other : others()) {
                if (other.meeting.delegate != null) other.meeting.delegate.onRecvRoomCustomMsg(userId, userName, cmd, message);
            }
            answer(callback, 0, "");
        }
    }

    public void muteLocalAudio(boolean mute) {
        Member self = self();
        if (self != null) {
            self.audioMuted = mute;
            for (Member other : others()) {
                if (other.meeting.delegate != null) other.meeting.delegate.onUserAudioAvailable(userId, !mute);
            }
        }
    }

    public void muteLocalVideo(boolean mute) {
        Member self = self();
        if (self != null) {
            self.videoMuted = mute;
            for (Member other : others()) {
                if (other.meeting.delegate != null) other.meeting.delegate.onUserVideoAvailable(userId, !mute);
            }
        }
    }

    private void join(int roomId) {
        if (this.roomId != null && this.roomId != roomId) leaveMeeting(null);
        this.roomId = roomId;
        ROOMS.get(roomId).put(userId, new Member(this));
        for (Member other : others()) {
            if (other.meeting.delegate != null) other.meeting.delegate.onUserEnterRoom(userId);
        }
    }

    private Member self() {
        return member(userId);
    }

    private Member member(String userId) {
        synchronized (ROOMS) {
            return roomId == null ? null : ROOMS.get(roomId).get(userId);
        }
    }

    private List<Member> others() {
        synchronized (ROOMS) {
            List<Member> others = new ArrayList<>();
            if (roomId != null) {
                for (Member member : ROOMS.get(roomId).values()) {
                    if (member.meeting != this) others.add(member);
                }
            }
            return others;
        }
    }

    private static void answer(TRTCMeetingCallback.ActionCallback callback, int code, String errMsg) {
        if (callback != null) callback.onCallback(code, errMsg);
    }
}
