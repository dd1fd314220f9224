/*
 * Drives a file scan through a native engine and reports to a Handler. The constructor extracts
 * the engine files and runs setup scripts. start() then queues one background task that calls
 * prepare() to load or reload the engine and fill four path-type partitions with files, scans each
 * file through scanTarget (inline or as pooled tasks), waits for them, runs one scanMore pass,
 * saves stats and posts a done message. Unreadable files and directories get chmod commands
 * through RootShell before scanning. The volatile scanning flag is shared with stop(), which
 * clears it and cancels per-file tasks.
 */
package app.cleaner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.qqpimsecure.sc.EngineNative;
import com.tencent.qqpimsecure.sc.R;
import com.tencent.qqpimsecure.sc.SpecificCleaner;
import com.tencent.qqpimsecure.sc.result.TKillerResult.FileInfo;
import com.tencent.qqpimsecure.sc.result.TKillerResult.ScanResultItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScanManager {
	private final boolean DEBUG = SpecificCleaner.isDebugable();
	/**
	 * Written by stop() on the caller's thread and read by the scan task and pool workers, hence
	 * volatile. It is set true when the scan task starts and is not reset afterwards.
	 */
	private volatile boolean scanning = false;
	Context mContext;
	Handler mHandler;
	final List<String> scanPaths;
	ThreadPool threadPool;
	/**
	 * Lists indexed by PartType ordinals 0 to 3; null until prepare() first runs.
	 */
	List<List<ScanTarget>> partitions;
	/**
	 * Static, so the engine file's timestamp is shared by every instance; -1 means the engine has
	 * not been initialised in this process.
	 */
	private static long libTimestamp = -1;
	private final String filesDirPath;
	private final String libFileName;
	private final String dataFilePath;
	private static int channel = 0;
	/**
	 * Selects RootShell.execRoot over execShell for chmod commands, and when set, prepare() skips
	 * collecting installed apps.
	 */
	boolean quickScan = false;
	/**
	 * Number of full passes over the partitions in the scan task; each pass ends with a scanMore
	 * call.
	 */
	private static int tryTimes = 1;

	/**
	 * Construct a ScanManager instance.
	 * 
	 * @param mContext
	 *            Context where this executing in.
	 * @param mHandler
	 *            Handler used to pass scan message.
	 * @param quickScan
	 *            quick or not.
	 */
	public ScanManager(Context mContext, Handler mHandler, boolean quickScan) {
		this.mContext = mContext;
		this.mHandler = mHandler;
		FileInfoManager.Instance.init(this.mContext);
		this.quickScan = quickScan;
		this.scanPaths = new CopyOnWriteArrayList<String>();
		this.threadPool = (ThreadPool) SpecificCleaner.getService("thread_pool");
		this.filesDirPath = mContext.getFilesDir().getAbsolutePath();

		// The engine file is extracted first because its name is used by the scripts and the
		// default-dir load below. All of this runs synchronously inside the constructor.
		FileHelper.extractFile(mContext, EncodedStrings.getLibFileName(), mContext.getFilesDir().toString());

		libFileName = EncodedStrings.getLibFileName();

		// API 21 and above extract the "_fpie" variants of the data and ia files; older
		// releases extract the plain names.
		if (Build.VERSION.SDK_INT > 20) {
			dataFilePath = FileHelper.extractFile(mContext, EncodedStrings.getDataFileName() + "_fpie", mContext.getFilesDir().toString());
			iaToolPath = FileHelper.extractFile(mContext, EncodedStrings.getIaFileName() + "_fpie", mContext.getFilesDir().toString());
		} else {
			dataFilePath = FileHelper.extractFile(mContext, EncodedStrings.getDataFileName(), mContext.getFilesDir().toString());
			iaToolPath = FileHelper.extractFile(mContext, EncodedStrings.getIaFileName(), mContext.getFilesDir().toString());
		}

		// Each command gets the extracted file name or path appended as its final argument.
		RootShell.runScripts(-1, EncodedStrings.getLibFileCommand() + libFileName);
		RootShell.runScripts(-1, EncodedStrings.getDataFileCommand() + dataFilePath);

		// Default scan directories are read from the extracted engine file; refreshScanPaths()
		// later copies them into scanPaths.
		DefaultDirManager.Instance.loadDefaultDirs(filesDirPath + File.separator + libFileName);

		channel = CleanUtils.getChannelId(mContext);
		PrefStore.putInteger("channel", channel);

		Logcat.d("Scanner", "initLib return " + EngineNative.Instance.mObject);

		if (DEBUG) {
			Logcat.d("Scanner", "initLib return " + EngineNative.Instance.mObject);
		}
	}

	/**
	 * Assigned in the constructor together with dataFilePath.
	 */
	private String iaToolPath;

	/**
	 * Posts what 4 with the ScanHit, 50 ms late.
	 */
	private void sendResultMessage(ScanHit p) {
		Message msg = mHandler.obtainMessage(4);
		msg.obj = p;
		mHandler.sendMessageDelayed(msg, 50);
	}

	/**
	 * Pooled tasks carry the TASK_FILE_SCAN ident; the scan task waits on that ident and stop()
	 * cancels by it.
	 */
	private void submitScan(ScanTarget fst) {
		Runnable r;
		r = new Runnable() {
			@Override
			public void run() {
				scanTarget(fst);
			}
		};

		threadPool.addTask(r, fst.path, Constants.TASK_FILE_SCAN);
	}

	/**
	 * A cached result for the path skips the native scanOne call. updateStatus stores 101 for a
	 * null result or for anything other than exactly one item. A single item's retVal is stored
	 * unless it is 106, and 100 also posts a ScanHit. A progress message follows in every case,
	 * even after an exception.
	 */
	private void scanTarget(ScanTarget p) {
		if (p == null)
			return;
		String path = p.path;
		// Starts as a placeholder so the error log has a value if the lookup throws. It becomes
		// null when there is no file info, and then no engine call is made.
		String md5 = "000";
		try {
			FileInfo fi = FileInfoManager.Instance.getOrScanFileInfo(path);

			if (fi != null) {
				md5 = fi.md5;
			} else {
				md5 = null;
			}

			Log.i("Scanner", path + "|" + md5);

			if (!CleanUtils.isNullOrEmpty(md5)) {
				byte[] result = CacheManager.Instance.getScanResult(path);

				if (result == null) {
					result = EngineNative.Instance.scanOne(path, filesDirPath + File.separator, md5, fi.type, fi.size);
				}

				if (result == null) {
					CacheManager.Instance.updateStatus(p.path, 2, 101, result);
				} else {
					ArrayList<ScanResultItem> resultItem = ScanResultProcessor.Instance.processScanData(result);
					if (resultItem != null && resultItem.size() == 1) {
						ScanResultItem item = resultItem.get(0);
						int status = item.retVal;
						if (status != 106)
							CacheManager.Instance.updateStatus(p.path, 2, status, result);
						if (status == 100) {
							sendResultMessage(new ScanHit(p, item));
						}
					} else {
						CacheManager.Instance.updateStatus(p.path, 2, 101, result);
					}
				}
			}

		} catch (Exception e) {
			Log.e("Scanner", "start scan error: " + path + "|" + md5);
			e.printStackTrace();
		}

		sendProgressMessage(p);
	}

	private void sendProgressMessage(ScanTarget p) {
		Message msg = mHandler.obtainMessage();
		msg.what = 2;
		msg.arg1 = p.partType.ordinal();
		msg.obj = p;
		mHandler.sendMessageDelayed(msg, 50);
	}

	private void sendDoneMessage() {
		// what is 1 when the loop ran with the flag still set, and 3 when stop() cleared it first.
		Message msg = mHandler.obtainMessage(scanning ? 1 : 3);
		mHandler.sendMessageDelayed(msg, 50);
	}

	/**
	 * Path type 1 or 2 brackets the chmod with that type's pre and post commands; other types run
	 * the chmod alone.
	 */
	private void fixDirPermission(String path) {
		if (!CleanUtils.isNullOrEmpty(path)) {
			ArrayList<String> cmdList = new ArrayList<String>();

			int type = CleanUtils.getPathType(path);
			boolean dataDir = false;
			boolean sysDir = false;
			if (type == 1) {
				cmdList.add(EncodedStrings.getDataPathPreCommand());
				dataDir = true;
			}
			if (type == 2) {
				cmdList.add(EncodedStrings.getSystemPathPreCommand());
				sysDir = true;
			}

			// escape single quotes so the path stays one shell argument
			cmdList.add(EncodedStrings.getChmodCommand() + "  755 '" + path.replace("'", "'\\''") + "'");

			if (dataDir) {
				cmdList.add(EncodedStrings.getDataPathPostCommand());
			}

			if (sysDir) {
				cmdList.add(EncodedStrings.getSystemPathPostCommand());
			}

			if (quickScan) {
				RootShell.execRoot(-1, cmdList);
			} else {
				RootShell.execShell(-1, cmdList);
			}
		}
	}

	/**
	 * Builds one batch of commands for all paths; each pre command is added at most once and its
	 * post command goes last. Type 2 paths are chmodded directly. For every other path, each
	 * ancestor from the root is checked, and any component that is not a readable, searchable
	 * directory (including the final file) gets chmod 755, with duplicate commands dropped.
	 */
	private void fixPermissions(String[] paths) {
		if (paths != null) {
			boolean dataDir = false;
			boolean sysDir = false;

			ArrayList<String> cmdList = new ArrayList<String>();

			for (String path : paths) {

				int type = CleanUtils.getPathType(path);

				if (type == 1 && dataDir == false) {
					cmdList.add(EncodedStrings.getDataPathPreCommand());
					dataDir = true;
				}

				if (type == 2) {
					if (sysDir == false) {
						cmdList.add(EncodedStrings.getSystemPathPreCommand());
						sysDir = true;
					}

					cmdList.add(EncodedStrings.getChmodCommand() + " 755 '" + path.replace("'", "'\\''") + "'");
				}

				else {
					// Example: for /data/local/tmp/f, if /data/local is unreadable, it and every
					// later component are chmodded even when they appear missing, because
					// parentChild is then set. A missing component met before any chmod ends the
					// walk instead.
					String[] parts = path.split("/");

					StringBuffer currPath = new StringBuffer();
					boolean parentChild = false;
					for (String folder : parts) {
						if (CleanUtils.isNullOrEmpty(folder)) {
							continue;
						}

						currPath.append("/").append(folder);

						File currFile = new File(currPath.toString());
						// stop at a missing path unless a parent already needed chmod
						if (!currFile.exists() && parentChild == false) {
							break;
						}

						if (currFile.isDirectory() && currFile.canRead() && currFile.canExecute()) {
							// ok, do nothing
						} else {
							String cmd = EncodedStrings.getChmodCommand() + " 755 '" + currPath.toString().replace("'", "'\\''") + "'";
							if (!cmdList.contains(cmd)) {
								cmdList.add(cmd);
							}
							parentChild = true;
						}
					}
				}
			}

			if (dataDir) {
				cmdList.add(EncodedStrings.getDataPathPostCommand());
			}

			if (sysDir) {
				cmdList.add(EncodedStrings.getSystemPathPostCommand());
			}

			// Empty only when paths is empty or every path was of neither type 1 nor 2 and already
			// accessible, and then no shell is started.
			if (cmdList.isEmpty())
				return;

			if (quickScan) {
				RootShell.execRoot(-1, cmdList);
			} else {
				RootShell.execShell(-1, cmdList);
			}
		}
	}

	/**
	 * Runs after all per-file tasks have finished and passes the bytes of results found so far to
	 * scanMore. Each returned item with retVal 100 is posted as a ScanHit whose target has an
	 * empty path and FILEPART_OTHER.
	 */
	private void scanMultSync() {
		try {
			byte[] prevResult = ScanResultProcessor.Instance.getDetectedResultBytes();

			byte[] result = EngineNative.Instance.scanMore(filesDirPath + File.separator, prevResult);

			if (result == null)
				return;
			ArrayList<ScanResultItem> resultItems = ScanResultProcessor.Instance.processScanData(result);
			if (resultItems.size() > 0) {
				for (ScanResultItem item : resultItems) {
					if (item.retVal == 100) {
						ScanTarget p = new ScanTarget("", "", PartType.FILEPART_OTHER);
						sendResultMessage(new ScanHit(p, item));
					}
				}
			}

		} catch (Exception e) {
			Log.e("Scanner", "scanMultSync error");
			e.printStackTrace();
		}
	}

	@SuppressLint("SdCardPath")
	public void start() {
		// scanPaths is rebuilt on each start: the default dirs first, then the external storage
		// root when the sc_full preference is set and storage is mounted.
		scanPaths.clear();
		SharedPreferences pref = mContext.getSharedPreferences("sc_store", Context.MODE_PRIVATE);
		// The single preference defaults to true, so when it is absent every file is scanned
		// inline on the scan task rather than in the pool.
		final boolean singleThread = pref.getBoolean("single", true);
		refreshScanPaths();
		boolean full_scan = pref.getBoolean("sc_full", false);
		if (full_scan && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdcardPath = new File("/sdcard");
			String absPath = null;
			try {
				absPath = sdcardPath.getCanonicalPath();
			} catch (IOException e) {
				// we don't handle this exception
			}

			// Canonicalising /sdcard resolves any link; if that throws, the Environment path is
			// used instead.
			if (absPath == null) {
				scanPaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
			} else {
				scanPaths.add(absPath);
			}
		}

		Runnable r;
		r = new Runnable() {
			@Override
			@SuppressWarnings("unused")
			public void run() {
				long time_used_in_ms = System.currentTimeMillis();
				int count = 0;

				scanning = true;
				prepare();
				for (int i = 0; i < tryTimes; i++) {
					Logcat.d("CZCZ", "Scanner tryTimes: " + i);

					// A cleared flag breaks only the inner loop, so each remaining partition is
					// still entered but stops at its first target.
					for (List<ScanTarget> pl : partitions) {
						for (ScanTarget p : pl) {
							if (!scanning)
								break;
							if (DEBUG) {
								Logcat.d("Scanner", "{ Path=" + p.path + ", Part=" + p.partType + " }");
							}
							if (singleThread) {
								scanTarget(p);
							} else {
								submitScan(p);

								count += 1;

								// Submission pauses while the pool reports 16 or more running
								// tasks, polling every 10 ms.
								while (threadPool.getRunningCount() >= 16) {
									try {
										Thread.sleep(10);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}

					// scanMultSync must see every single-file result, so each pass waits until no
					// TASK_FILE_SCAN task remains.
					while (threadPool.hasRunningTasks(Constants.TASK_FILE_SCAN)) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					scanMultSync();
				}

				time_used_in_ms = System.currentTimeMillis() - time_used_in_ms;

				saveResult(time_used_in_ms);
				sendDoneMessage();
			}
		};

		threadPool.addTask(r, "scan", Constants.TASK_SCAN);
	}

	/**
	 * The warning summary is '$'-separated, so "a$b$c" stores a test_count of 3. The scan_result
	 * log gets one record per scan: the type-count CSV, a comma, the elapsed ms, then ';'.
	 */
	private void saveResult(long time_used_in_ms) {
		String testResult = ScanResultProcessor.Instance.getWarningSummary();
		if (null != testResult && !"".equals(testResult)) {
			int pkgCount = testResult.split("\\$").length;
			PrefStore.appendString("test_info", testResult);
			PrefStore.putInteger("test_count", pkgCount);
		}

		StringBuilder inscanLogSb = new StringBuilder();
		PrefStore.putLong("lib_timestamp", libTimestamp);
		inscanLogSb.append(FileInfoManager.Instance.getTypeCountsCsv());
		inscanLogSb.append(",").append(time_used_in_ms);
		inscanLogSb.append(";"); // item separator
		PrefStore.appendString("scan_result", inscanLogSb.toString());
	}

	/**
	 * Clears the flag first so the scan loop and collectFiles stop picking up work, then cancels
	 * pooled per-file tasks. The outer scan task is not cancelled, so it still saves results and
	 * posts what 3.
	 */
	public void stop() {
		scanning = false;
		for (TaskManager.TaskRecord fd : threadPool.getTaskRecords()) {
			if (fd.ident == Constants.TASK_FILE_SCAN)
				threadPool.cancelTask(fd.handle);
		}
	}

	private void refreshScanPaths() {
		// Replaces the contents of scanPaths with the default dir set from DefaultDirManager.
		if (!scanPaths.isEmpty())
			scanPaths.clear();
		Set<String> paths = DefaultDirManager.Instance.getDirPaths();
		scanPaths.addAll(paths);
	}

	/**
	 * Runs on the scan task. The engine is initialised on first use. After that it is reloaded
	 * only when the engine file reports a positive timestamp that differs from the stored one, and
	 * the old handle is released first if it is nonzero.
	 */
	private void prepare() {
		long newLibTimestamp = EngineNative.Instance.getLibTime(filesDirPath + File.separator + libFileName);
		if (libTimestamp == -1) {
			libTimestamp = newLibTimestamp;
			EngineNative.Instance.mObject = EngineNative.Instance.initLib(filesDirPath + File.separator + libFileName);
		} else if (newLibTimestamp > 0 && libTimestamp != newLibTimestamp) {
			if (EngineNative.Instance.mObject != 0) {
				EngineNative.Instance.releaseLib();
			}

			EngineNative.Instance.mObject = EngineNative.Instance.initLib(filesDirPath + File.separator + libFileName);
			libTimestamp = newLibTimestamp;
			DefaultDirManager.Instance.loadDefaultDirs(filesDirPath + File.separator + libFileName);
			// This replaces the whole scanPaths list with the reloaded default dirs, including any
			// storage path that start() added.
			refreshScanPaths();
		}
		// Paths returned by preScan are made accessible before any files are collected.
		fixPermissions(EngineNative.Instance.preScan());

		// Four lists, one for each PartType that getPartType can return (ordinals 0 to 3), rebuilt
		// on every prepare.
		partitions = new CopyOnWriteArrayList<List<ScanTarget>>();

		partitions.add(new CopyOnWriteArrayList<ScanTarget>());
		partitions.add(new CopyOnWriteArrayList<ScanTarget>());
		partitions.add(new CopyOnWriteArrayList<ScanTarget>());
		partitions.add(new CopyOnWriteArrayList<ScanTarget>());

		for (String spath : scanPaths) {
			File scanDir = new File(spath);
			PartType ft = getPartType(spath);
			int idx = ft.ordinal();
			List<ScanTarget> files = partitions.get(idx);
			collectFiles(scanDir, files, ft, 0);
			if (DEBUG) {
				Logcat.d("Scanner", spath + " Part " + ft + ": " + files.size());
			}

			Logcat.d("Scanner", spath + " Part " + ft + ": " + files.size());
		}

		// Check whole apps.
		if (!quickScan) {
			scanInstalledApps();
		}

		// File info is cleared before loadFileInfos, so the service entries loaded next survive
		// into the scan.
		CacheManager.Instance.setLibVersion(libTimestamp);
		ScanResultProcessor.Instance.clearResults();
		FileInfoManager.Instance.clearAll();

		InitRcManager.Instance.initDefaults();
		Object[] services = InitRcManager.Instance.getServiceNames();
		FileInfoManager.Instance.loadFileInfos(services);
	}

	/**
	 * Get all files count in partitions.
	 * 
	 * @return file number of partitions.
	 */
	public int getTotalCount() {
		// partitions is only assigned in prepare(), so calling this before a scan task has run
		// throws NullPointerException.
		int count = 0;
		for (List<ScanTarget> pl : partitions) {
			count += pl.size();
		}

		return count;
	}

	/**
	 * Depth counts from 0 at each scan path and a call at depth 7 returns at once, so files up to
	 * six directory levels below the path are gathered. Readable regular files are added and
	 * symlinked files skipped. Unreadable files are chmodded in one batch at the end and then
	 * added whether or not that succeeded. Each subdirectory is re-classified by its own path, so
	 * its files may get a different PartType while still going into this same list.
	 */
	private void collectFiles(File scanDir, List<ScanTarget> allFiles, PartType ft,
			int deepth) {
		if (deepth == 7)
			return;
		// Checking the flag here lets stop() cut the directory walk short.
		if (!scanning || scanDir == null || allFiles == null)
			return;
		if (!scanDir.isDirectory())
			return;
		List<String> unchecked = new ArrayList<String>();
		if (scanDir.canRead()) {
			File[] files = scanDir.listFiles();
			if (files == null)
				return;
			for (File file : files) {
				if (file.isFile()) {
					if (CleanUtils.isSymlink(file)) {
						continue;
					} else if (file.canRead()) {
						ScanTarget fst = new ScanTarget(file, ft);
						allFiles.add(fst);
					} else {
						unchecked.add(file.getAbsolutePath());
					}
				} else if (file.isDirectory()) {

					if (!file.canRead() || !file.canExecute()) {
						fixDirPermission(file.getAbsolutePath());
					}

					if (file.canRead() && file.canExecute()) {
						PartType ft0 = getPartType(file.getAbsolutePath());
						collectFiles(file, allFiles, ft0, deepth + 1);
					} else {
						Log.w("Scanner", "file chmod fail=" + file.getAbsolutePath());
					}
				} else {
					// ignore socket, pipes...
				}
			}
		} else {
			// For an unreadable directory: one chmod, then a retry at the same depth. The retry
			// only happens once access is granted, so it cannot repeat.
			fixDirPermission(scanDir.getAbsolutePath());
			if (scanDir.canRead() && scanDir.canExecute()) {
				collectFiles(scanDir, allFiles, getPartType(scanDir.getAbsolutePath()), deepth);
			} else {
				Log.w("Scanner", "dir chmod fail=" + scanDir.getAbsolutePath());
			}

		}

		if (!unchecked.isEmpty()) {
			String[] files = unchecked.toArray(new String[unchecked.size()]);
			fixPermissions(files);

			int sz = files.length;
			for (int i = 0; i < sz; i++) {
				String scanPath = files[i];
				File scanFile = new File(scanPath);
				ScanTarget fst = new ScanTarget(scanFile, ft);
				allFiles.add(fst);
			}
		}
	}

	/**
	 * Prefix match on the raw path, checked in order. For example, /system/lib64/x is
	 * FILEPART_SYSTEM via /system/lib, /system/app/A.apk is FILEPART_SYSAPP, and /sdcard/x is
	 * FILEPART_OTHER.
	 */
	private PartType getPartType(String spath) {
		if (spath.startsWith("/data/app") || spath.startsWith("/data/app-lib")
				|| spath.startsWith("/data/app-private")
				|| spath.startsWith("/data/data") || spath.startsWith("/data/data-lib")
				|| spath.startsWith("/mnt/asec"))
			return PartType.FILEPART_USERAPP;
		else if (spath.startsWith("/system/bin") || spath.startsWith("/system/xbin")
				|| spath.startsWith("/system/lib")
				|| spath.startsWith("/system/framework"))
			return PartType.FILEPART_SYSTEM;
		else if (spath.startsWith("/system/app") || spath.startsWith("/system/priv-app"))
			return PartType.FILEPART_SYSAPP;
		else
			return PartType.FILEPART_OTHER;
	}

	/**
	 * Add the APK files of installed packages to the user app partition.
	 */
	private void scanInstalledApps() {
		// Each package's sourceDir is used when known. When the lookup fails or sourceDir is
		// empty, <pkg>-1.apk under this directory is tried. If the chosen file does not exist,
		// <pkg>-2.apk there is tried, and a package with neither is skipped.
		String ignoreApp = mContext.getString(R.string.path_data_app);

		List<ScanTarget> pFiles = partitions.get(PartType.FILEPART_USERAPP.ordinal());

		List<PackageInfo> packageInfos = mContext.getPackageManager().getInstalledPackages(0);
		for (PackageInfo pi : packageInfos) {
			ApplicationInfo ai;
			String sourceDir = "";
			File apkFile = null;
			try {
				ai = mContext.getPackageManager().getApplicationInfo(pi.packageName, 0);
				sourceDir = ai.sourceDir;

				apkFile = new File(sourceDir);
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("Scanner", "getAppInfos() exception for: " + pi.packageName + ", exception: "
						+ e);
			}

			if (CleanUtils.isNullOrEmpty(sourceDir)) {
				String defAppPath = pi.packageName + "-1.apk";
				apkFile = new File(ignoreApp, defAppPath);
			}

			if (apkFile != null && apkFile.exists()) {
				ScanTarget st = new ScanTarget(apkFile, PartType.FILEPART_USERAPP);
				pFiles.add(st);
			} else {
				String defAppPath = pi.packageName + "-2.apk";
				File defFile = new File(ignoreApp, defAppPath);
				if (defFile.exists()) {
					ScanTarget st = new ScanTarget(defFile, PartType.FILEPART_USERAPP);
					pFiles.add(st);
				}
			}
		}
	}

	/**
	 * A file queued for scanning with its partition type; the File constructor leaves every field
	 * null when given null.
	 */
	public final class ScanTarget {
		public PartType partType;
		public String path;
		public String mName;

		public ScanTarget(File file, PartType partType) {
			if (file != null) {
				this.partType = partType;
				path = file.getAbsolutePath();
				mName = file.getName();
			}
		}

		/**
		 * Used for engine results not tied to one file, with an empty path and name.
		 */
		public ScanTarget(String path, String mName, PartType partType) {
			this.partType = partType;
			this.path = path;
			this.mName = mName;
		}
	}

	public final class ScanHit {
		public ScanTarget target;
		public FileType fileType;
		public int state;
		public String mPackageName;
		public ScanResultItem scanResult;

		/**
		 * Defaults are state -1, FILE_OTHER and an empty package name.
		 */
		public ScanHit(ScanTarget p, ScanResultItem scanResult) {
			target = p;
			state = -1;
			fileType = FileType.FILE_OTHER;
			mPackageName = "";
			this.scanResult = scanResult;
		}
	}

	/**
	 * Get is quick scan or not.
	 * 
	 * @return true is quick scan, or not.
	 */
	public boolean isQuickScan() {
		return quickScan;
	}

	public enum FileType {
		UNDEFINED, FILE_APK, FILE_ELF, FILE_SO, FILE_OTHER, DEX_FILE_TYPE, SH_FILE_TYPE
	}

	/**
	 * Ordinals 0 to 3 index the partitions list and are sent as arg1 of progress messages, so
	 * reordering these four changes both.
	 */
	public enum PartType {
		FILEPART_SYSTEM, FILEPART_SYSAPP, FILEPART_USERAPP, FILEPART_OTHER,
		DEX_FILE_TYPE, SH_FILE_TYPE
	}
}
