// Stand-in for the upgrade SDK's entry class (the maker's library, not available): there is never an upgrade.
package com.tencent.bugly.beta;

import android.util.Log;

public class Beta {
    public static boolean autoCheckUpgrade;
    public static boolean autoDownloadOnWifi;
    public static long initDelay;

    public static void installTinker() {
    }

    public static void checkUpgrade() {
        checkUpgrade(true, false);
    }

    /**
     * Only logs here, whereas Bugly's Beta asks its server for a newer version.
     */
    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        Log.i("Beta", "no upgrade");
    }
}
