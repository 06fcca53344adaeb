/*
 * Plain data about an anchor or co-host, filled in by MLVBLiveRoom from service events.
 */
package com.lanlatra.lianks.Utils.roomutil.commondef;

/**
 * 主播或连麦者（连麦申请者也用它）
 */
public class AnchorInfo {
    public String userID;
    public String userName;
    /** 界面拿它当头像显示（连麦列表），所以这里放的是用户头像地址 */
    public String accelerateURL;
    /** 申请或进入的时间戳（毫秒） */
    public long time;
}
