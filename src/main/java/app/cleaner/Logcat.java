/*
 * Thin wrappers over android.util.Log that accept a null message.
 */
package app.cleaner;

import android.annotation.SuppressLint;
import android.util.Log;

@SuppressLint("SdCardPath")
public final class Logcat {
    public static void v(String tag, String msg) {
        // Concatenating with "" turns a null msg into the text "null" before it reaches Log.
        String message = msg + "";
        Log.v(tag, message);
    }

    public static void i(String tag, String msg) {
        String message = msg + "";
        Log.i(tag, message);
    }

    public static void d(String tag, String msg) {
        String message = msg + "";
        Log.d(tag, message);
    }

    public static void e(String tag, String msg, Throwable e) {
        String message = msg + "";
        Log.e(tag, message);
        // The throwable is printed on its own through printStackTrace, not passed to the log call
        // above.
        e.printStackTrace();
    }
}
