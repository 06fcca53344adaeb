// Stand-in for JPush's JCommonService (cn.jpush.android.service): the service the app subclasses
// and declares so the JPush core can run in its process. There is no JPush core here, so it does
// nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
