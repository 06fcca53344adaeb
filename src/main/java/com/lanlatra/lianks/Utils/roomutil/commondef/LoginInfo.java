/*
 * Identity fields handed to MLVBLiveRoom.login to connect to the service.
 */
package com.lanlatra.lianks.Utils.roomutil.commondef;

/**
 * 登录直播间服务用的身份信息
 */
public class LoginInfo {
    public long sdkAppID;
    public String userID;
    public String userSig;
    public String userName;
    public String userAvatar;
}
