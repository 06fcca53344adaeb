// Stand-in for TRTCMeetingCallback of Tencent's liteav demo meeting module
// (com.tencent.liteav.meeting.model): the callbacks of TRTCMeeting's calls.
package com.tencent.liteav.meeting.model;

public class TRTCMeetingCallback {
    /** code 0 is success; errMsg says why otherwise */
    public interface ActionCallback {
        void onCallback(int code, String errMsg);
    }
}
