/*
 * Static helpers used around cleaning: root and symlink queries handed to registered managers,
 * path classification, backup naming, date strings for the cache and file-state checks.
 * checkCleanResult ties several of them together by reading the recorded clean list from PrefStore
 * and testing each listed path with isFileMissing.
 */
package app.cleaner;

import android.content.Context;

import com.tencent.qqpimsecure.sc.SpecificCleaner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.StringTokenizer;

public final class CleanUtils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The live root state of the registered RootManager. */
    public static boolean isRootAvailable() {
        // Casts the service registered as "root_manager"; the result stays false until
        // RootManager.requestRoot has finished with a grant.
        return ((RootManager) SpecificCleaner.getService("root_manager")).isRootGranted();
    }

    public static boolean isSymlink(File file) {
        return InitRcManager.Instance.isSymlink(file);
    }

    /** No channel is configured in this build. */
    public static int getChannelId(Context context) {
        return 0;
    }

    /** 1 for a path under /data, 2 under /system, 0 for anything else. */
    public static int getPathType(String path) {
        // A plain prefix test, so "/data2/x" also gives 1 and "/systemx" gives 2; a null path
        // throws NullPointerException.
        if (path.startsWith("/data")) {
            return 1;
        }
        if (path.startsWith("/system")) {
            return 2;
        }
        return 0;
    }

    /** The name a system file is backed up under before it is deleted. */
    public static String appendIafSuffix(String path) {
        return path + "_iaf_";
    }

    public static boolean bytesEqual(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    /** Local time that many days back, in the format of the cache's finserttime column. */
    public static String getDateBefore(int days) {
        Calendar calendar = Calendar.getInstance();
        // Subtracting from the day of month lets Calendar roll across month and year, e.g. 5 days
        // before March 2 lands in late February.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(calendar.getTime());
    }

    /** Callers pass mode 0: the path is checked as this app sees it. */
    public static boolean isFileMissing(String path, int mode) {
        return !new File(path).exists();
    }

    /** Type and access as this app sees them, e.g. "drwx". */
    public static String getFileAttributes(File file) {
        return (file.isDirectory() ? "d" : "-") + (file.canRead() ? "r" : "-")
                + (file.canWrite() ? "w" : "-") + (file.canExecute() ? "x" : "-");
    }

    public static String getPathAttributes(String path) {
        File file = new File(path);
        // Appends the length in bytes after a space, e.g. "-rw- 1024"; File.length gives 0 for a
        // missing file.
        return getFileAttributes(file) + " " + file.length();
    }

    /**
     * True when no path recorded in "clean_info" with flag 1 or 2 (records "flag path;") is still
     * there; other flags are skipped, as in ScanReportUnit.
     */
    public static boolean checkCleanResult() {
        // Records are split on ';' and fields on a single space, so "1 /data/a;2 /system/b;"
        // yields two records.
        StringTokenizer st = new StringTokenizer(PrefStore.getString("clean_info"), ";");
        while (st.hasMoreTokens()) {
            String[] record = st.nextToken().split(" ");
            // A record needs a flag and a path: one with no space is skipped, as is any flag other
            // than 1 or 2, e.g. "3 /data/x" is ignored even if that file exists.
            if (record.length > 1 && ("1".equals(record[0].trim()) || "2".equals(record[0].trim()))
                    && !isNullOrEmpty(record[1].trim()) && !isFileMissing(record[1].trim(), 0)) {
                return false;
            }
        }
        // Also true when the list holds no records at all.
        return true;
    }
}
