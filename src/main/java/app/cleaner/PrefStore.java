/*
 * Wraps one private SharedPreferences file, "sc_store", reached through
 * SpecificCleaner.getContext(). It offers typed getters and setters, string appends and counters.
 * Other classes use it as a running log: each "*_info" key collects ";"-terminated records, and
 * its "*_count" partner counts them. Every method looks up the file again and writes with
 * commit(), which is synchronous, so a value is on disk when the call returns. resetStats clears
 * the log between runs.
 */
package app.cleaner;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.tencent.qqpimsecure.sc.SpecificCleaner;

public class PrefStore {
    /**
     * The root flag defaults to false until setRootGot stores a value.
     */
    public static boolean isRootGot() {
        SharedPreferences sharedPreferences = SpecificCleaner.getContext().getSharedPreferences("sc_store",
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("got", false);
    }

    public static void setRootGot(boolean got) {
        SharedPreferences sharedPreferences = SpecificCleaner.getContext().getSharedPreferences("sc_store",
                Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("got", got);
        editor.commit();
    }

    /**
     * The generic getters return false, 0, 0L or "" for a missing key. A stored zero or empty
     * value cannot be told apart from an absent one.
     */
    public static boolean getBoolean(String name) {
        SharedPreferences sharedPreferences = SpecificCleaner.getContext().getSharedPreferences("sc_store",
                Context.MODE_PRIVATE);
        boolean value = sharedPreferences.getBoolean(name, false);
        return value;
    }

    public static int getInteger(String name) {
        SharedPreferences sharedPreferences = SpecificCleaner.getContext().getSharedPreferences("sc_store",
                Context.MODE_PRIVATE);
        int value = sharedPreferences.getInt(name, 0);
        return value;
    }

    public static long getLong(String name) {
        SharedPreferences sharedPreferences = SpecificCleaner.getContext().getSharedPreferences("sc_store",
                Context.MODE_PRIVATE);
        long value = sharedPreferences.getLong(name, 0);
        return value;
    }

    public static String getString(String name) {
        SharedPreferences sharedPreferences = SpecificCleaner.getContext().getSharedPreferences("sc_store",
                Context.MODE_PRIVATE);
        String value = sharedPreferences.getString(name, "");
        return value;
    }

    public static void putBoolean(String name, boolean value) {
        SharedPreferences sharedPreferences = SpecificCleaner.getContext().getSharedPreferences("sc_store",
                Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(name, value);
        editor.commit();
    }

    public static void putInteger(String name, int value) {
        SharedPreferences sharedPreferences = SpecificCleaner.getContext().getSharedPreferences("sc_store",
                Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putInt(name, value);
        editor.commit();
    }

    public static void putLong(String name, long value) {
        SharedPreferences sharedPreferences = SpecificCleaner.getContext().getSharedPreferences("sc_store",
                Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putLong(name, value);
        editor.commit();
    }

    /**
     * Concatenates onto the stored string, starting from "" when the key is absent. Callers supply
     * their own ";" separators. For example, appending "1 /x;" to "0 /y;" stores "0 /y;1 /x;".
     */
    public static void appendString(String name, String value) {
        SharedPreferences sharedPreferences = SpecificCleaner.getContext().getSharedPreferences("sc_store",
                Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        String oldData = sharedPreferences.getString(name, "");
        editor.putString(name, oldData + value);
        editor.commit();
    }

    /**
     * A missing counter starts at 0, so the first call stores 1.
     */
    public static void incrementCount(String name) {
        SharedPreferences sharedPreferences = SpecificCleaner.getContext().getSharedPreferences("sc_store",
                Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putInt(name, sharedPreferences.getInt(name, 0) + 1);
        editor.commit();
    }

    /**
     * Stores wall-clock milliseconds, so the value moves if the device clock is changed.
     */
    public static void recordScanStart() {
        putLong("scan_start", System.currentTimeMillis());
    }

    /**
     * Zeroes every counter and sets every info string to null, which removes that key. Later
     * getString or appendString calls therefore start again from "". The library timestamp and the
     * saved scan result are cleared in the same single commit.
     */
    public static void resetStats() {
        SharedPreferences sharedPreferences = SpecificCleaner.getContext().getSharedPreferences("sc_store",
                Context.MODE_PRIVATE);

        Editor editor = sharedPreferences.edit();

        editor.putInt("virus_count", 0);
        editor.putString("virus_info", null);

        editor.putInt("ignore_count", 0);
        editor.putString("ignore_info", null);

        editor.putInt("clean_count", 0);
        editor.putString("clean_info", null);

        editor.putInt("failed_count", 0);
        editor.putString("failed_info", null);

        editor.putInt("success_count", 0);
        editor.putString("success_info", null);

        editor.putLong("lib_timestamp", 0L);

        editor.putInt("test_count", 0);
        editor.putString("test_info", null);


        // cleanup current scan result
        editor.putString("scan_result", null);

        editor.commit();
    }
}
