// Stand-in for ProfileManager of Tencent's liteav demo login module (com.tencent.liteav.login.model).
// The demo module shows a one-time security tip about the demo build; this app has no such tip to
// show, so the check finds nothing to show.
package com.tencent.liteav.login.model;

import android.app.Activity;

public class ProfileManager {
    private static final ProfileManager INSTANCE = new ProfileManager();

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    public void checkNeedShowSecurityTips(Activity activity) {
    }
}
