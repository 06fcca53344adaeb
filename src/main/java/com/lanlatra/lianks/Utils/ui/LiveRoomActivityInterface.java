/*
 * Lets code hosted by the live room screen reach its MLVBLiveRoom, the user's id and name, the
 * title and a global log.
 */
package com.lanlatra.lianks.Utils.ui;

import com.lanlatra.lianks.Utils.MLVBLiveRoom;

/**
 * 直播间界面对外提供的能力
 */
public interface LiveRoomActivityInterface {
    MLVBLiveRoom getLiveRoom();

    String getSelfUserID();

    String getSelfUserName();

    void setTitle(String title);

    void printGlobalLog(String format, Object... args);

    void showGlobalLog(boolean show);
}
