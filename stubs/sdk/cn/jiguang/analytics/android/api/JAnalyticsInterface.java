// Stand-in for JAnalytics' JAnalyticsInterface (cn.jiguang.analytics.android.api). There is no
// analytics server here: each event is written to the log (tag "JAnalytics") instead of uploaded.
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

public class JAnalyticsInterface {
    private static final String TAG = "JAnalytics";

    /** nothing to connect to: there is no analytics server on this machine */
    public static void init(Context context) {
    }

    public static void onEvent(Context context, CountEvent event) {
        Log.i(TAG, "count event " + event.getEventId());
    }
}
