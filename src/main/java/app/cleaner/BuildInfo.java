/*
 * Exposes the device's Android API level through a static call that needs no Context.
 */
package app.cleaner;

import android.os.Build;

public final class BuildInfo {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
