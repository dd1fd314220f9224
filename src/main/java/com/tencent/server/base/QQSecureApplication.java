/*
 * Keeps the application context in a static field and wires up shared services when the process
 * starts. onCreate first sets up the view inflater with a resource provider. It then builds one
 * cached executor, a ThreadPool wrapping it, a ProcessConfig, a RootManager on that pool and
 * config, and a ForeActivityManager. Each is published in ServiceRegistry under a string key.
 */
package com.tencent.server.base;

import android.app.Application;
import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import shared.AppResourceProvider;
import shared.DebugLog;
import shared.ForeActivityManager;
import shared.ProcessConfig;
import shared.RootManager;
import shared.ServiceRegistry;
import shared.ThreadPool;
import shared.ViewInflater;

public class QQSecureApplication extends Application {

    private static Context appContext;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before the next line, which reads it through getAppContext.
        appContext = getApplicationContext();
        ViewInflater.init(new AppResourceProvider(getAppContext()));
        DebugLog.log("QQSecureApplication", "--------App[" + this + "] onCreate @ fore--------");
        ExecutorService exec = Executors.newCachedThreadPool();
        ProcessConfig process_config = new ProcessConfig(appContext);
        ThreadPool thread_pool = new ThreadPool(exec);
        RootManager root_manager = new RootManager(thread_pool, process_config);
        ForeActivityManager activity_manager = new ForeActivityManager();
        // These keys must match the strings callers pass to ServiceRegistry.get, such as
        // "activity_manager" in the fore activities.
        ServiceRegistry.services.put("thread_pool", thread_pool);
        ServiceRegistry.services.put("activity_manager", activity_manager);
        ServiceRegistry.services.put("root_manager", root_manager);
        ServiceRegistry.services.put("ExecutorService", exec);
    }
}
