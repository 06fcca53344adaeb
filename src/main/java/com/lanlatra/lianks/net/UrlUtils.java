/*
 * Holds the backend address, header names and push tag prefix as constants. It also keeps the
 * current live room as static state that callers set. The address is built once when the class
 * loads.
 */
package com.lanlatra.lianks.net;

/**
 * 接口地址、请求头与直播间的运行信息。
 * 接口地址只由系统属性 lianks.backend.port 决定：本机 127.0.0.1 上该端口的后端（默认 18080）
 */
public class UrlUtils {

    //接口端口的设置项（系统属性）与默认端口
    public static final String BACKEND_PORT = "lianks.backend.port";
    public static final int DEFAULT_PORT = 18080;

    private static final String HOST = "http://127.0.0.1:" + Integer.getInteger(BACKEND_PORT, DEFAULT_PORT);

    //接口地址，以 / 结尾
    public static final String URL = HOST + "/";

    //支付网页所在域名，网页 Cookie 同步到此
    public static final String URL_WEB_PAY = HOST;

    //请求头名称
    public static final String TOKEN = "Token";
    public static final String DEVICETYPE = "deviceType";
    public static final String APPVERSION = "appVersion";
    public static final String VERSIONMODEL = "deviceModel";
    public static final String ACCEPT_LANGUAGE = "Accept-Language";

    //设备类型
    public static final String ANDROID = "android";

    //微信 AppId
    public static final String APP_WEIXIN_ID = "wx0000000000000000";

    //推送标签前缀，后接用户 id
    private static final String PUSH_TAG = "lianks_";

    //当前直播间
    private static String classId;
    /**
     * Static and shared by the whole process; each setter overwrites the previous room's value.
     */
    private static String roomNo;
    private static int linkMic;

    public static String getURL() {
        return URL;
    }

    /**
     * Callers append the user id to this prefix to form the push tag.
     */
    public static String getPUSH_TAG() {
        return PUSH_TAG;
    }

    public static String getClassId() {
        return classId;
    }

    public static void setClassId(String classId) {
        UrlUtils.classId = classId;
    }

    public static void setRoomNo(String roomNo) {
        UrlUtils.roomNo = roomNo;
    }

    public static void setLinkMic(int linkMic) {
        UrlUtils.linkMic = linkMic;
    }
}
