/*
 * Returns the API level of the platform the app runs on.
 */
package app.cleaner;

import android.os.Build;

public final class DeviceVersion {

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
