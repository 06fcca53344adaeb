/*
 * Application subclass that exposes itself through a static field and initialises logging, the
 * advert database, push and analytics at startup. instance stays null until onCreate runs.
 */
package com.lanlatra.lianks;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.lanlatra.common.utils.LogUtils;
import com.lanlatra.lianks.dbflow.AdvertiesDb;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

/**
 * 全局 Application：提供 instance，初始化推送、统计、广告缓存和日志
 */
public class MyApplication extends Application {

    public static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the initialisers below can already reach getInstance.
        instance = this;
        // 只有可调试的包才输出日志
        LogUtils.INSTANCE.LogEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        AdvertiesDb.init(this);
        JPushInterface.init(this);
        JAnalyticsInterface.init(this);
    }
}
