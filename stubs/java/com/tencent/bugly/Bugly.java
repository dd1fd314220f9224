// Stand-in for the crash-report SDK's entry class (the maker's library, not available): calls do nothing.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    /**
     * Does nothing in this stub, unlike Bugly, whose init starts crash reporting.
     */
    public static void init(Context context, String appId, boolean debug) {
    }

    public static void setAppChannel(Context context, String channel) {
    }
}
