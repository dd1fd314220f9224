/*
 * Drives a native scan library over device paths and reports findings through a Handler. The
 * constructor extracts the library and two helper binaries from assets, runs install commands on
 * them and initialises the library. start() then builds a list of root paths and, on a pool
 * thread, calls prepare() to walk them into per-partition groups, scans each item with scanFile,
 * runs a final scanAll pass and writes counters to StatsStore. Static atomic counters are shared
 * by every instance; each run resets them, and ScanResult increments them as it parses entries.
 * stop() clears the scanning flag and cancels worker tasks.
 */
package com.tencent.qqpimsecure.sc.scan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.tencent.qqpimsecure.sc.R;
import com.tencent.qqpimsecure.sc.SpecificCleaner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import common.AssetExtractor;
import common.ChannelUtil;
import common.Logger;
import common.ScanStrings;
import common.ShellUtils;
import common.StatsStore;
import common.TaskManager;
import common.TaskTypes;
import common.ThreadPool;

public class Scanner {

    static {
        // Runs when the class is first initialised, before any constructor, so the native methods
        // declared at the end of the class are bound before initLib is called.
        System.loadLibrary("se");
    }
    /**
     * Static, so each new Scanner overwrites it; it is written to StatsStore at the end of every
     * run.
     */
    private static String libVersion;
    private final boolean DEBUG = SpecificCleaner.isDebug();
    /**
     * Root directories for the current run; start() clears and refills it, and prepare() reads it
     * on the pool thread.
     */
    final List<String> scanPaths;
    Context mContext;

    Handler mHandler;
    ThreadPool threadPool;

    /**
     * Four lists indexed by FilePart ordinal (SYSTEM, SYSAPP, USERAPP, OTHER), rebuilt by each
     * prepare(); null until the first prepare() runs, so getTotalCount needs a scan to have
     * started.
     */
    List<List<ScanItem>> scanGroups;
    /**
     * Volatile because stop() writes it on the caller's thread while the pool thread and
     * collectFiles read it; clearing it mid-walk also ends directory collection early.
     */
    private volatile boolean scanning = false;

    private static int channel = 0;

    /**
     * Shared across all instances and reset to zero at the start of each run, so two concurrent
     * scans would mix their counts.
     */
    private static AtomicInteger malwareCount = new AtomicInteger(0);
    private static AtomicInteger trojanCount = new AtomicInteger(0);
    private static AtomicInteger adwareCount = new AtomicInteger(0);
    private static AtomicInteger riskCount = new AtomicInteger(0);
    private static AtomicInteger otherCount = new AtomicInteger(0);

    private static int scanCodeA = 0x29;
    private static int scanCodeB = 0x2B;

    /**
     * Chooses execAsRoot over plain exec for every helper command, widens the path list in
     * start(), and skips addInstalledPackages in prepare().
     */
    boolean fullScan;

    private int initResult;

    private final String libName;
    private final String filesDir;
    private final String binPath;
    private String shellPath;
    private final String configName;


    /**
     * Order matters: assets must be extracted and install commands run before initLib loads the
     * library from filesDir.
     */
    public Scanner(Context context, Handler handler, boolean fullScan) {
        this.mContext = context;
        this.mHandler = handler;
        this.fullScan = fullScan;
        scanPaths = new ArrayList<String>();
        threadPool = (ThreadPool) SpecificCleaner.getService("thread_pool");
        filesDir = mContext.getFilesDir().getAbsolutePath();

        // libName stays a bare file name; it is joined with filesDir only when passed to initLib
        // and getLibVersion.
        AssetExtractor.extract(mContext, ScanStrings.getLibName(), mContext.getFilesDir().toString());
        libName = ScanStrings.getLibName();
        // On API level 21 and above the asset variants with the "_fpie" suffix are extracted;
        // older levels get the plain names.
        if (Build.VERSION.SDK_INT > 20) {
            binPath = AssetExtractor.extract(mContext, ScanStrings.getBinName() + "_fpie",
                    mContext.getFilesDir().toString());
            shellPath = AssetExtractor.extract(mContext, ScanStrings.getShellName() + "_fpie",
                    mContext.getFilesDir().toString());
        } else {
            binPath = AssetExtractor.extract(mContext, ScanStrings.getBinName(), mContext.getFilesDir().toString());
            shellPath = AssetExtractor.extract(mContext, ScanStrings.getShellName(), mContext.getFilesDir().toString());
        }
        configName = ScanStrings.getConfigName();
        // Both install commands run without root, even for a full scan.
        ShellUtils.exec(-1, ScanStrings.getLibInstallCommand() + libName);
        ShellUtils.exec(-1, ScanStrings.getBinInstallCommand() + binPath);
        // The return value is kept only for logging.
        initResult = initLib(filesDir + File.separator + libName);
        libVersion = getLibVersion(filesDir + File.separator + libName);

        channel = ChannelUtil.getChannel(context);
        Logger.d("Scanner", "initLib return " + initResult);
        if (DEBUG) {
            Logger.d("Scanner", "initLib return " + initResult);
        }
    }


    /**
     * Codes read from the first field of a scan result string; 0x11 triggers a shell run, chmod
     * and rescan, and 0x64 is the only code forwarded to the handler and is also passed to scanAll
     * and preScan.
     */
    final int retCodeSuspect = 0x65;
    final int retCodeClean = 0x64;
    final int retCodeRetry = 0x11;

    /**
     * Message what=4 carries one ScanResult to the handler.
     */
    private void sendResult(ScanResult result) {
        Message msg = mHandler.obtainMessage(4);
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

    private void scanItem(ScanItem item) {
        if (item != null) {
            // The folder argument is filesDir with a trailing separator.
            String res = scanFile(filesDir + File.separator, item.path);
            ScanResult result = new ScanResult(item, res);
            // run the shell binary and chmod on the file, then scan it again
            if (retCodeRetry == result.retCode) {
                // Quoted so a path with spaces or single quotes reaches the shell as one word.
                String quotedPath = quoteArg(item.path);
                if (fullScan) {
                    ShellUtils.execAsRoot(-1, shellPath + " -ia " + quotedPath);
                    ShellUtils.execAsRoot(-1, ScanStrings.getChmodCommand() + "775 " + quotedPath);
                } else {
                    ShellUtils.exec(-1, shellPath + " -ia " + quotedPath);
                    ShellUtils.exec(-1, ScanStrings.getChmodCommand() + "775 " + quotedPath);
                }
                // The second result replaces the first and is not retried again, even if it also
                // returns 0x11.
                String res2 = scanFile(filesDir + File.separator, item.path);
                result = new ScanResult(item, res2);
            }
            // Matching results are logged at error level and sent as message 4; any other code
            // only produces the progress message below.
            if (retCodeClean == result.retCode) {
                Logger.e("Scanner",
                        "{ Path=" + item.path
                                + ", Part=" + item.part
                                + " } scan result { retCode=" + result.retCode
                                + ", fileType=" + result.fileType
                                + ", pkg=" + result.pkgName + " }");
                sendResult(result);
            }
            // Progress message what=2 is sent for every non-null item, whatever its result; arg1
            // is the part ordinal so the receiver can count per partition.
            Message message = new Message();
            message.what = 2;
            message.arg1 = item.part.ordinal();
            message.obj = item;
            mHandler.sendMessage(message);

        }
    }

    /**
     * For each path, walks every ancestor prefix in order: "/data/local/x" gives "/data",
     * "/data/local", then "/data/local/x". Each existing prefix gets chmod 775 unless it is a
     * directory already searchable; missing prefixes and empty segments from leading or doubled
     * slashes are skipped.
     */
    private void makeExecutable(String[] paths) {
        for (String filePath : paths) {
            String[] parts = filePath.split("/");
            StringBuffer absPathBuffer = new StringBuffer();
            for (String part : parts) {
                if (!"".equals(part)) {
                    absPathBuffer.append("/").append(part);
                    File partFile = new File(absPathBuffer.toString());
                    if (!partFile.exists()) {
                        continue;
                    }
                    if (partFile.isDirectory()
                            && partFile.canExecute()) {
                        continue;
                    }
                    if (fullScan) {
                        ShellUtils.execAsRoot(-1, ScanStrings.getChmodCommand() + "775 "
                                + quoteArg(absPathBuffer.toString()));
                    } else {
                        ShellUtils.exec(-1, ScanStrings.getChmodCommand() + "775 "
                                + quoteArg(absPathBuffer.toString()));
                    }
                }
            }
        }
    }

    /**
     * Each string from scanAll is parsed against a placeholder item with empty path and name and
     * part OTHER; only code 0x64 is forwarded.
     */
    private void scanAllFiles() {
        String[] results = scanAll(filesDir + File.separator, retCodeClean);
        for (String result : results) {
            ScanItem sc = new ScanItem("", "", FilePart.FILEPART_OTHER);
            ScanResult r = new ScanResult(sc, result);
            if (retCodeClean == r.retCode) {
                sendResult(r);
            }
        }
    }

    @SuppressLint("SdCardPath")
    public void start() {
        scanPaths.clear();
        SharedPreferences preferences = mContext.getSharedPreferences(
                "sc_store", Context.MODE_PRIVATE);
        System.out.println("scan single 142");
        if (fullScan) {
            // The "sc_full" preference adds /system/framework, /system/lib, /data/app-lib and
            // /data/data-lib to a full scan; a non-full scan starts from /mnt/asec only and gets
            // installed APKs in prepare().
            if (preferences.getBoolean("sc_full", false)) {
                scanPaths.add("/system/bin");
                scanPaths.add("/system/xbin");
                scanPaths.add("/system/framework");
                scanPaths.add("/system/lib");
                scanPaths.add("/system/app");
                scanPaths.add("/system/priv-app");
                scanPaths.add("/data/app-lib");
                scanPaths.add("/data/app-private");
                scanPaths.add("/data/data-lib");
                scanPaths.add("/data/app");
                scanPaths.add("/mnt/asec");
                scanPaths.add("/data/local");

            } else {
                scanPaths.add("/system/bin");
                scanPaths.add("/system/xbin");
                scanPaths.add("/system/app");
                scanPaths.add("/system/priv-app");
                scanPaths.add("/data/app-private");
                scanPaths.add("/data/app");
                scanPaths.add("/mnt/asec");
                scanPaths.add("/data/local");
            }
        } else {
            scanPaths.add("/mnt/asec");
        }

        // External storage is added whenever "sc_full" is set, for full and non-full scans alike.
        if (preferences.getBoolean("sc_full", false)) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File sdcardFile = new File("/sdcard");
                String sdcard = null;
                try {
                    // The canonical path resolves /sdcard to the directory it links to; if that
                    // throws, the storage directory from Environment is used instead.
                    sdcard = sdcardFile.getCanonicalPath();
                } catch (IOException e) {
                }
                if (sdcard == null) {
                    scanPaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
                } else {
                    scanPaths.add(sdcard);
                    System.out.println("" + sdcard);
                }
            }
        }

        threadPool.execute(new Runnable() {

            @Override
            public void run() {
                // Counters are static, so they are reset here at the start of each run rather than
                // in the constructor.
                trojanCount.set(0);
                adwareCount.set(0);
                riskCount.set(0);
                malwareCount.set(0);
                otherCount.set(0);

                long time = System.currentTimeMillis();

                // Set before prepare() because collectFiles returns immediately while this flag is
                // false.
                scanning = true;
                prepare();
                // Groups are visited in ordinal order SYSTEM, SYSAPP, USERAPP, OTHER; after stop()
                // the loops still iterate but skip scanItem.
                for (List<ScanItem> list : scanGroups) {
                    for (ScanItem item : list) {
                        if (scanning) {

                            if (DEBUG) {
                                Logger.d("Scanner", "{ Path=" + item.path + ", Part=" + item.part + " }");
                                System.out.println("{ Path=" + item.path + ", Part=" + item.part + " }");
                            }

                            scanItem(item);
                        }
                    }
                }
                // Polls every 10 ms until no TYPE_WORKER task remains in the pool; an interrupt is
                // printed and the wait continues.
                while (threadPool.hasTasks(TaskTypes.TYPE_WORKER)) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                System.out.println("" + scanning);

                // Runs even after stop(), so forwarded results can still arrive after a cancelled
                // scan.
                scanAllFiles();

                // Report type 2 is split on ';' to count entries: "a;b;c" stores 3 as test_count
                // next to the raw string.
                String result = getReport(2);
                if (result != null && !"".equals(result)) {
                    String[] r = result.split(";");
                    int count = r.length;
                    StatsStore.addString("test_info", result);
                    StatsStore.putInt("test_count", count);
                }

                StringBuilder builder = new StringBuilder();
                StatsStore.putString("lib_version", libVersion);
                StatsStore.putInt("channel", channel);

                long elapsed = System.currentTimeMillis() - time;

                // Builds one record "trojan,adware,risk,malware,other,elapsedMs;", e.g. two
                // trojans in 1500 ms gives "2,0,0,0,0,1500;", appended to scan_result.
                builder.append(trojanCount).append(",")
                        .append(adwareCount).append(",")
                        .append(riskCount).append(",")
                        .append(malwareCount).append(",")
                        .append(otherCount).append(",")
                        .append(elapsed).append(";");

                StatsStore.addString("scan_result", builder.toString());

                StatsStore.getString("scan_result");
                // Message 1 means the run ended with the flag still set; message 3 means stop()
                // cleared it.
                Message msg = mHandler.obtainMessage(scanning ? 1 : 3);
                mHandler.sendMessage(msg);
            }
        }, "scan", TaskTypes.TYPE_SCAN);
    }

    /**
     * Only TYPE_WORKER tasks are cancelled; the TYPE_SCAN run keeps going, skips remaining items
     * and finishes with message 3.
     */
    public void stop() {
        scanning = false;
        List<TaskManager.TaskInfo> tasks = threadPool.getTasks();
        for (TaskManager.TaskInfo task : tasks) {
            if (task.type == TaskTypes.TYPE_WORKER) {
                threadPool.cancel(task.task);
            }
        }
    }

    /**
     * The four lists must be added in FilePart ordinal order, since lookups use part.ordinal() as
     * the index.
     */
    private void prepare() {
        scanGroups = new ArrayList<List<ScanItem>>();
        scanGroups.add(new ArrayList<Scanner.ScanItem>()); // FILEPART_SYSTEM
        scanGroups.add(new ArrayList<Scanner.ScanItem>()); // FILEPART_SYSAPP
        scanGroups.add(new ArrayList<Scanner.ScanItem>()); // FILEPART_USERAPP
        scanGroups.add(new ArrayList<Scanner.ScanItem>()); // FILEPART_OTHER

        for (String path : scanPaths) {
            File dir = new File(path);
            // The root path picks the list; subdirectories are reclassified inside collectFiles
            // but their items still go into this same list, so an item's part can differ from its
            // list's index.
            FilePart part = classifyPath(path);

            List<ScanItem> list = scanGroups.get(part.ordinal());
            collectFiles(dir, list, part);

            if (DEBUG) {
                Logger.d("Scanner", path + " Part " + part + ": " + list.size());
            }
            Logger.d("Scanner", path + " Part " + part + ": " + list.size());
        }
        if (!fullScan) {
            addInstalledPackages();
        }
        // Paths returned by preScan have every ancestor made accessible before scanning starts.
        String[] paths = preScan(retCodeClean);
        makeExecutable(paths);
    }

    /**
     * Sums item counts across all groups; this matches the number of progress messages a full,
     * unstopped run sends.
     */
    public int getTotalCount() {
        int totalCount = 0;
        for (List<ScanItem> list : scanGroups) {
            totalCount += list.size();
        }


        return totalCount;
    }

    /**
     * Recurses through readable directories; unreadable ones, including the root, are listed
     * through the helper binary instead.
     */
    private void collectFiles(File dir, List<ScanItem> list, FilePart part) {
        if (!scanning || dir == null || list == null || !dir.isDirectory()) {
            return;
        }

        if (!dir.canRead()) {
            collectViaShell(list, dir);
            return;
        }

        // listFiles returns null on an I/O error, which ends this branch.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }

        for (File file : files) {
            if (file.isFile()) {
                // Files reached through a symbolic link are skipped; directories are not checked,
                // so a linked directory is still walked.
                if (!isSymlink(file)) {
                    list.add(new ScanItem(file, part));
                }
            } else if (file.isDirectory()) {
                if (file.canRead()) {
                    collectFiles(file, list, classifyPath(file.getAbsolutePath()));
                } else {
                    collectViaShell(list, file);
                }
            }
        }
    }

    /**
     * Wraps in single quotes and rewrites each inner quote as '\'' so the shell rejoins it: a'b
     * becomes 'a'\''b'.
     */
    private static String quoteArg(String arg) {
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    private boolean isSymlink(File file) {
        boolean isSymlink = false;
        try {
            // Absolute and canonical paths differ when any component of the path is a link, not
            // only the last one.
            if (!file.getAbsoluteFile().equals(file.getCanonicalFile())) {
                isSymlink = true;
            }
        } catch (IOException e) {
            // On an IOException the method returns false, so the file is kept.
            Logger.e("Scanner", "IOException", e);
        }
        return isSymlink;
    }

    /**
     * Runs the helper binary with argument 5 and the directory; each output line is taken as a
     * path, and only existing ones are added, each classified by its own prefix. Null output adds
     * nothing.
     */
    private void collectViaShell(List<ScanItem> list, File dir) {
        String out = null;
        if (fullScan) {
            out = ShellUtils.execAsRoot(-1, binPath + " 5 " + quoteArg(dir.getAbsolutePath()));
        } else {
            out = ShellUtils.exec(-1, binPath + " 5 " + quoteArg(dir.getAbsolutePath()));
        }
        if (out != null) {
            String[] files = out.split("\n");
            for (String fileName : files) {
                File file = new File(fileName);
                if (file != null && file.exists()) {
                    list.add(new ScanItem(file, classifyPath(fileName)));
                }
            }
        }
    }

    /**
     * Prefix checks run top to bottom and the first match wins: "/system/app/Foo.apk" gives
     * SYSAPP, "/sdcard/x" gives OTHER.
     */
    private FilePart classifyPath(String path) {
        FilePart part;
        if (path.startsWith("/data/app")) {
            part = FilePart.FILEPART_USERAPP;
        } else if (path.startsWith("/data/app-lib")) {
            part = FilePart.FILEPART_USERAPP;
        } else if (path.startsWith("/data/app-private")) {
            part = FilePart.FILEPART_USERAPP;
        } else if (path.startsWith("/data/data")) {
            part = FilePart.FILEPART_USERAPP;
        } else if (path.startsWith("/data/data-lib")) {
            part = FilePart.FILEPART_USERAPP;
        } else if (path.startsWith("/mnt/asec")) {
            part = FilePart.FILEPART_USERAPP;
        } else if (path.startsWith("/system/bin")) {
            part = FilePart.FILEPART_SYSTEM;
        } else if (path.startsWith("/system/xbin")) {
            part = FilePart.FILEPART_SYSTEM;
        } else if (path.startsWith("/system/lib")) {
            part = FilePart.FILEPART_SYSTEM;
        } else if (path.startsWith("/system/framework")) {
            part = FilePart.FILEPART_SYSTEM;
        } else if (path.startsWith("/system/app")) {
            part = FilePart.FILEPART_SYSAPP;
        } else if (path.startsWith("/system/priv-app")) {
            part = FilePart.FILEPART_SYSAPP;
        } else {
            part = FilePart.FILEPART_OTHER;
        }
        return part;
    }

    /**
     * For each installed package, looks in the path_data_app directory for name-1.apk, then
     * name-2.apk, adding at most one: "com.example.app" is tried as "com.example.app-1.apk" first.
     */
    private void addInstalledPackages() {
        List<ScanItem> list = scanGroups.get(FilePart.FILEPART_USERAPP.ordinal());
        String dataAppPath = mContext.getString(R.string.path_data_app);
        List<PackageInfo> packages = mContext.getPackageManager()
                .getInstalledPackages(0);
        for (PackageInfo info : packages) {
            String name = info.packageName;
            String fileName1 = name + "-1.apk";
            File file1 = new File(dataAppPath, fileName1);
            if (file1.exists()) {
                list.add(new ScanItem(file1, FilePart.FILEPART_USERAPP));
            } else {
                String fileName2 = name + "-2.apk";
                File file2 = new File(dataAppPath, fileName2);
                if (file2.exists()) {
                    list.add(new ScanItem(file2, FilePart.FILEPART_USERAPP));
                }
            }
        }
    }

    public boolean isFullScan() {
        return fullScan;
    }


    /**
     * The first four ordinals index scanGroups; the last two are never used as an index here.
     */
    public enum FilePart {FILEPART_SYSTEM, FILEPART_SYSAPP, FILEPART_USERAPP, FILEPART_OTHER, DEX_FILE_TYPE, SH_FILE_TYPE}

    public enum FileType {UNDEFINED, FILE_APK, FILE_ELF, FILE_SO, FILE_OTHER, DEX_FILE_TYPE, SH_FILE_TYPE}

    public final class ScanItem {
        public FilePart part;
        public String path;
        public String mName;

        /**
         * With a null file every field stays null, including part, and scanItem would then fail
         * when reading part.ordinal().
         */
        public ScanItem(File file, FilePart part) {
            if (file != null) {
                this.part = part;
                path = file.getAbsolutePath();
                mName = file.getName();
            }
        }

        public ScanItem(String path, String name, FilePart part) {
            this.part = part;
            this.path = path;
            this.mName = name;
        }

    }

    /**
     * 扫描结果中，每个病毒条目
     */
    public final class VirusEntry {
        public int fileType;
        public String virusName;
        public String path;

        /** 仅当 fileType 为 1001 时才设置分区信息 */
        public FilePart part;
        public String packageName;

        public VirusEntry(String p, String vn, int type, String packageName) {
            fileType = type;
            virusName = vn;
            path = p;
            if (fileType == 1001) {
            	part=classifyPath(path);
            }
            this.packageName = packageName;
        }

    }

    /**
     * 一个自定义的数据结构，用以存储扫描病毒的结果
     */
    public final class ScanResult {
        public int retCode;

        public int sizeKb;
        public int modifiedTime;
        public int dataOffset;
        public String md5;
        public String description;
        public int flags;

        public String displayName;
        public String pkgName;
        public FileType fileType;

        public ScanItem item;

        public List<VirusEntry> entries;

        public StringBuffer rawBody = new StringBuffer();

        /**
         * Parses a ';'-separated string: the first segment is eight '|' fields (retCode, size,
         * mtime, md5, offset, display name, Base64 description, flags), and each later segment is
         * four ':' parts whose last holds "path,virusName,type[,package]".
         */
        public ScanResult(ScanItem item, String result) {
            this.item = item;
            // retCode stays -1 unless the first segment has exactly eight fields; a parse failure
            // keeps the fields read before it.
            retCode = -1;
            fileType = FileType.FILE_OTHER;
            pkgName = null;
            entries = new ArrayList<VirusEntry>();
            if (result != null) {
                String[] results = result.split(";");

                if (results.length >= 0) {
                    String[] basicInfo = results[0].split("\\|");
                    if (basicInfo.length == 8) {
                        try {
                            retCode = Integer.parseInt(basicInfo[0]);
                            sizeKb = Integer.parseInt(basicInfo[1]);
                            modifiedTime = Integer.parseInt(basicInfo[2]);
                            md5 = basicInfo[3];
                            dataOffset = Integer.parseInt(basicInfo[4]);
                            displayName = basicInfo[5];
                            // Overwrites the caller's ScanItem name with the name from the result.
                            item.mName = displayName;
                            String desc = basicInfo[6];    // Base64 encoded
                            description = new String(Base64.decode(desc.getBytes(),
                                    Base64.DEFAULT));
                            flags = Integer.parseInt(basicInfo[7]);
                        } catch (Exception e) {
                        }
                    }

                    // Entry segments are concatenated without separators.
                    int length = results.length;
                    for (int j = 1; j < length; j++) {
                        rawBody.append(results[j]);
                    }

                    for (int i = 1; i < results.length; i++) {
                        String entryStr = results[i];
                        String[] infos = entryStr.split(":");
                        // Segments without exactly four colon parts are ignored.
                        if (infos.length == 4) {
                            String[] fields = infos[3].split(",");

                            String p = fields[0];
                            String vn = fields[1];
                            int fileType = 0;
                            try {
                                fileType = Integer.valueOf(fields[2]);
                                // Codes 1001–1004 and 1006 each increment one shared counter; any
                                // other code, including 1005, is counted nowhere.
                                switch (fileType) {
                                    case 1001:
                                        trojanCount.incrementAndGet();
                                        break;
                                    case 1002:
                                        adwareCount.incrementAndGet();
                                        break;
                                    case 1003:
                                        riskCount.incrementAndGet();
                                        break;
                                    case 1004:
                                        malwareCount.incrementAndGet();
                                        break;
                                    case 1006:
                                        otherCount.incrementAndGet();
                                        break;
                                    default:
                                        break;
                                }
                            } catch (Exception e) {
                                Log.e("mkiller", "fileType error:" + fileType);
                            }

                            String pn = "";
                            // The package name is taken only when there are exactly five comma
                            // fields; otherwise it is an empty string.
                            if (fields.length == 5) {
                                pn = fields[4];
                            }
                            VirusEntry ve = new VirusEntry(p, vn, fileType, pn);
                            entries.add(ve);
                        }
                    }
                }
            }
        }

    }

    /**
     * Scans a single file.
     *
     * @param folder [in] Directory passed to the native scanner
     * @param file   [in] File to be scanned
     * @return Scan result string
     */
    public native String scanFile(String folder, String file);

    /**
     * Scans all files.
     *
     * @param folder  [in] Directory passed to the native scanner
     * @param scanCode [in] Scan code
     * @return Scan result string for each file
     */
    public native String[] scanAll(String folder, int scanCode);

    /**
     * Cleans a single file.
     */
    public native String cleanvirus(String file, int virusCode);

    /**
     * Cleans the specified files.
     */
    public native String clearvirus(String fileArrayJson, int virusCode[]);

    /**
     * Loads the library.
     *
     * @param libPath [in] Library path
     */
    public native int initLib(String libPath);

    /**
     * Releases the library.
     */
    public native int releaseLib();

    /**
     * Gets the library version.
     *
     * @param libPath [in] Library path
     * @return Library version
     */
    public native String getLibVersion(String libPath);

    /**
     * Gets the scan report, separated by ;.
     */
    public native String getReport(int type);

    /**
     * 预扫描
     */
    public native String[] preScan(int code);
}
