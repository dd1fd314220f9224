/*
 * Application entry point that, when the process starts, sets up crash reporting and upgrade
 * options, builds shared helpers and starts the report service. It keeps a static registry of
 * named objects that other code reads through getService, plus a static application context. The
 * order in onCreate matters: the thread pool exists before the root manager that takes it, and the
 * usage tracker is initialized before the report service starts, since reporting refreshes the
 * tracker only when it is initialized.
 */
package com.tencent.qqpimsecure.sc;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import app.usage.UsageTracker;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import java.util.HashMap;
import java.util.Map;

import app.cleaner.ThreadPool;
import cleaner.SdkEnvironment;
import cleaner.SdkLoader;
import cleaner.SdkOptions;
import cleaner.SdkCallback;
import app.cleaner.SeLinuxManager;
import app.cleaner.CacheManager;
import cleaner.NativeSwitch;
import app.cleaner.RootManager;

public class SpecificCleaner extends Application {
    private static Context mContext;

    private static final String TAG = "SpecificCleaner";
    private static RootManager rootManager;
    private static ThreadPool threadPoolManager;
    /**
     * Static registry shared across the process; putService with an existing name replaces the old
     * entry and returns it, and getService returns null for unknown names.
     */
    private static Map<String, Object> services = new HashMap<>();

    public static boolean isDebugable() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        //在SpecificCleaner中进行初始化接口, 设置是否开启debug模式
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
        Bugly.setAppChannel(this, "YYB");

        //可以用于设置一些开关,如是否自动下载等
        Beta.autoCheckUpgrade = false;
        Beta.autoDownloadOnWifi = true;
        Beta.initDelay = 500;

        threadPoolManager = new ThreadPool(mContext);
        rootManager = new RootManager(threadPoolManager);

        putService("thread_pool", threadPoolManager);
        putService("root_manager", rootManager);

        CacheManager.Instance.loadFromDatabase(mContext);
        UsageTracker.instance.initialize(mContext);

        //启动report服务
        startService(new Intent(mContext, ReportService.class));

        NativeSwitch.setDoNative(false);
        SdkLoader.init(mContext, new SdkEnvironment(), new SdkCallback(), true, false, SdkOptions.DEFAULT);
        SeLinuxManager.Instance.init(mContext);
    }

    public static Object putService(String name, Object service) {
        return services.put(name, service);
    }

    public static Object getService(String name) {

        return services.get(name);
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return mContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load; Tinker is installed only after it.
        super.attachBaseContext(base);
        // you must install multiDex whatever tinker is installed!
        MultiDex.install(base);
        // 安装tinker
        Beta.installTinker();
    }
}
