// Stand-in for ToastUtil of Tencent's TUIKit (com.tencent.qcloud.tim.uikit.utils): a long toast
// from any thread, shown on the main thread with the application context.
package com.tencent.qcloud.tim.uikit.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
    public static void toastLongMessage(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(application(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** TUIKit keeps the context from its init; nothing calls that here, so ask the framework */
    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
