/*
 * Runs a background service that sends usage reports through a Reporter. On creation it registers
 * one receiver for clock ticks and screen-on, then sends either a one-time first-launch report or
 * a regular report. After that, each such broadcast triggers a regular report while enabled is
 * true. Clients in the same process can bind to it and get the service instance directly from the
 * binder.
 */
package com.tencent.qqpimsecure.sc;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;

import app.usage.UsageTracker;

import cleaner.Reporter;
import app.cleaner.PrefStore;

public class ReportService extends Service {
    /**
     * Checked by the receiver on every broadcast; setting it false stops broadcast-driven reports
     * but not the report sent from onCreate.
     */
    boolean enabled = true;
    private LocalBinder binder = new LocalBinder();
    Reporter reporter;
    private SCBroadcastReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();

        receiver = new SCBroadcastReceiver();
        IntentFilter iTime = new IntentFilter();
        iTime.addAction(Intent.ACTION_TIME_TICK);
        // TIME_TICK arrives once a minute and, like SCREEN_ON, is delivered only to receivers
        // registered in code, so both are registered here with the same receiver.
        this.registerReceiver(receiver, iTime);
        IntentFilter iScreen = new IntentFilter(Intent.ACTION_SCREEN_ON);
        this.registerReceiver(receiver, iScreen);
        if (reporter == null)
            reporter = new Reporter();

        //首次运行时执行一次性上报, 否则执行常规上报
        if (!runPendingOnce())
            startReporting();
    }

    @Override
    public void onDestroy() {
        // One call removes both registrations made in onCreate, because they share this receiver.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * The flag defaults to true, so on a fresh install the first call sends the first-launch
     * report and returns true, which makes onCreate skip the regular report; once the flag is
     * stored as false it returns false.
     */
    public boolean runPendingOnce() {
        SharedPreferences prefs = getSharedPreferences("sc_store", Context.MODE_PRIVATE);
        boolean pending = prefs.getBoolean("do", true);
        if (pending) {
            reporter.reportFirstLaunch();
            PrefStore.putBoolean("do", false);
            PrefStore.resetStats();
        }
        return pending;
    }

    public void startReporting() {
        if (UsageTracker.initialized) {
            UsageTracker.instance.refresh();
        }

        reporter.report();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        public ReportService getReportService() {
            return ReportService.this;
        }
    }

    /** Reports on each clock tick and screen-on while the service is enabled. */
    class SCBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (enabled)
                startReporting();
        }
    }
}
