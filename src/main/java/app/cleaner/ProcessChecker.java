/*
 * Checks and stops app processes by package name through ActivityManager.
 */
package app.cleaner;

import android.app.ActivityManager;
import android.content.Context;

import com.tencent.qqpimsecure.sc.SpecificCleaner;

import java.util.List;

public class ProcessChecker {

    public boolean isProcessRunning(String pkg) {
        // Uses the context registered with SpecificCleaner, while killProcess uses the caller's
        // context.
        ActivityManager am = (ActivityManager) SpecificCleaner.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is treated as no match.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Matches the main process and its named sub-processes, e.g. "com.x" and
                // "com.x:remote" but not "com.xy".
                if (process.processName.equals(pkg) || process.processName.startsWith(pkg + ":")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void killProcess(String pkg, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Needs the KILL_BACKGROUND_PROCESSES permission and affects only background processes, so
        // an app in the foreground keeps running.
        am.killBackgroundProcesses(pkg);
    }
}
