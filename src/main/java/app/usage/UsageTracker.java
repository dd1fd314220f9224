/*
 * Keeps a map of the last day's usage per package, refreshed on demand from UsageStatsManager, and
 * turns it into a compact report string. initialize must run before refresh or
 * hasUsageStatsAccess, which both use the stored context; until a refresh succeeds the map is
 * empty and the report has no entries.
 */
package app.usage;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-app usage of the last day, read from UsageStatsManager (API 21 and up, with the user's
 * usage access) for the report.
 */
public class UsageTracker {
    /**
     * Shared instance; the initialized flag is set by its initialize call.
     */
    public static UsageTracker instance = new UsageTracker();
    public static boolean initialized = false;
    /**
     * Computed once, when the class loads, from the running API level.
     */
    public static boolean supported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    public long lastRefreshTime;
    private Context context;
    private Map<String, UsageStats> apps = new HashMap<String, UsageStats>();

    public void initialize(Context context) {
        // The application context is kept so the static instance holds no activity.
        this.context = context.getApplicationContext();
        initialized = true;
    }

    public void refresh() {
        // Without support or access the previous map and lastRefreshTime stay as they were.
        if (!supported || !hasUsageStatsAccess()) {
            return;
        }
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // A window of 24 hours back from now, e.g. now = 90,000,000 ms gives a start of 3,600,000;
        // the result holds one aggregated UsageStats per package.
        apps = usm.queryAndAggregateUsageStats(now - 24L * 60 * 60 * 1000, now);
        // Set only after the query, so it marks the last successful refresh.
        lastRefreshTime = now;
    }

    public boolean hasUsageStatsAccess() {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow reports the setting without throwing; only MODE_ALLOWED counts, so
        // MODE_DEFAULT is treated as no access.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public int getTrackedAppCount() {
        return apps.size();
    }

    /** One "package,foreground ms,last used;" entry per app. */
    public String buildReport() {
        StringBuilder sb = new StringBuilder();
        // Entry order follows the HashMap and is not stable; e.g. an app used for 5 minutes gives
        // its package, then 300000, then its last-used time in ms.
        for (UsageStats stats : apps.values()) {
            sb.append(stats.getPackageName()).append(',').append(stats.getTotalTimeInForeground())
                    .append(',').append(stats.getLastTimeUsed()).append(';');
        }
        return sb.toString();
    }
}
