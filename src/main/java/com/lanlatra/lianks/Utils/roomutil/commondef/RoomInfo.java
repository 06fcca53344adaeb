/*
 * One room-list entry; getRoomList sets only its id.
 */
package com.lanlatra.lianks.Utils.roomutil.commondef;

/**
 * 房间列表中的一项
 */
public class RoomInfo {
    public String roomID;
}
