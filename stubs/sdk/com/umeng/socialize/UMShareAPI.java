// Stand-in for UMeng share's UMShareAPI (com.umeng.socialize). No platform app (WeChat, QQ,
// Weibo) is installed on this machine, so a sign-in starts and then fails the way UMeng reports
// it: onError with a Throwable saying the platform app is not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /** the action UMAuthListener is told for getPlatformInfo (fetch the user's profile) */
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, ACTION_GET_PROFILE, ShareAction.notInstalled(platform));
    }
}
