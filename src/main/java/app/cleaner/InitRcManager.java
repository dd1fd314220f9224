/*
 * Builds two shared collections from the device's init scripts: a map from executable path to
 * ImportFileObject, and a list of directories treated as exported. initDefaults seeds the list
 * with fixed system directories, then has the native engine parse every init.*.rc file in the root
 * directory, adding each listed path and its parent directory. shouldCheck and
 * isSystemOrVendorPath then use the map to decide whether a path may be examined. Both collections
 * are static and are only ever added to, so a second initDefaults call appends the fixed
 * directories again.
 */
package app.cleaner;

import android.util.Log;

import com.tencent.qqpimsecure.sc.EngineNative;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public enum InitRcManager {
	Instance;
	
	private static String TAG = "IMF";
	private static ConcurrentHashMap<String, ImportFileObject> serviceMap;
	private static Vector<String> exportPaths;

	static {
		serviceMap = new ConcurrentHashMap<String, ImportFileObject>();
		exportPaths = new Vector<String>();
	}
	
	public void initDefaults() {
		exportPaths.add("/");
		exportPaths.add("/system/bin");
		exportPaths.add("/system/xbin");
		exportPaths.add("/system/framework");
		exportPaths.add("/system/lib");
		exportPaths.add("/vendor/lib");
		exportPaths.add("/vendor/bin");
		scanInitRcFiles();
	}
	
	/**
	 * Only regular files directly under / whose absolute and canonical paths agree are parsed. A
	 * root that cannot be read or listed is skipped silently.
	 */
	private void scanInitRcFiles() {
		File file = new File("/");
		if(file.canRead()) {
			File[] files = file.listFiles();
			if(files != null) {
				for(File f : files) {
					if (f.isFile() && !isSymlink(f)) {
						String filename = f.getName();
						if (CleanUtils.isNullOrEmpty(filename))
							continue;
						if (filename.startsWith("init.") && filename.endsWith(".rc")) {
							String path = f.getAbsolutePath();
							parseInitRc(path);
						}
					}
				}
			}
		}
	}

	/**
	 * A file counts as a symlink when resolving it changes its path. An IOException is logged and
	 * reported as false, so such a file is still parsed.
	 */
	boolean isSymlink(File file) {
		boolean res = false;
		try {
			res = !file.getAbsoluteFile().equals(file.getCanonicalFile());
		} catch (IOException e) {
			Logcat.e(TAG, "IOException", e);
		}
		return res;
	}
	
	/**
	 * For "/system/bin/foo" this adds "/system/bin". A file directly under the root gives an empty
	 * prefix and is ignored, as is a path with no slash.
	 */
	private void addParentDir(String path) {
		int lastSlash = path.lastIndexOf("/");
		if(lastSlash>=0) {
			String nFileDir = path.substring(0, lastSlash);
			if(!CleanUtils.isNullOrEmpty(nFileDir)) {
				if(!exportPaths.contains(nFileDir)) {
					exportPaths.add(nFileDir);
				}
			}
		}
	}
	
	/**
	 * The trimmed path is compared exactly against the list, so a subdirectory of a listed
	 * directory still counts as not exported.
	 */
	public boolean isNotExported(String path) {
		if (exportPaths.contains(path.trim()))
			return false;
		return true;
	}

	/**
	 * Returns -1 when the file is missing or the engine marks it with "0", and -2 when the engine
	 * returns null. Otherwise it returns 0, including for an empty or unmarked result.
	 */
	private int parseInitRc(String path) {
		int res = -1;
        File file = new File(path);
        if(file.exists()) {
            if(!file.canRead()) {
            	// The int is concatenated as its digits, so the chmod command receives the text
            	// 754.
            	makeReadable(path, 754);
            }
            String[] data = EngineNative.Instance.getInitService(path);
            if (data == null) {
                return -2;
            }
            int len = data.length;
            Log.e(TAG, "result: 3|" + len);
            do {
                if(len <= 0)
                    break;
                if(CleanUtils.isNullOrEmpty(data[0])) {
                    break;
                } else if("0".equals(data[0])) {
                    return res;
                } else if("1".equals(data[0])) {
                    for (int i=1; i < len; i++) {
                        if(!CleanUtils.isNullOrEmpty(data[i])) {
                            // An "export:" line lists paths after the first colon. For example,
                            // "export:/a/x:/b/y" registers /a/x and /b/y with class "export" and
                            // critical 1, which makes shouldCheck reject them.
                            if (data[i].startsWith("export:")) {
                                String[] exp = data[i].split(":");
                                int expLen = exp.length;
                                if (expLen >1) {
                                    int j=1;
                                    do {
                                        String tmp = exp[j];
                                        ImportFileObject obj = new ImportFileObject(exp[j], "export", 1);
                                        serviceMap.put(tmp, obj);
                                        addParentDir(tmp);
                                        j++;
                                    } while (j < expLen);
                                }
                            } else if (data[i].contains(",")) {
                                String [] tmp = data[i].split(",");
                                if(tmp.length==3) {
                                    String key = tmp[0];
                                    String className = tmp[1];
                                    int critical = Integer.valueOf(tmp[2]);
                                    ImportFileObject obj = new ImportFileObject(tmp[0], tmp[1], Integer.valueOf(tmp[2]));
                                    System.out.println("tryDel "+key+"|"+className+"|"+critical);
                                    serviceMap.put(key, obj);
                                    addParentDir(key);
                                }
                            }
                        }
                    }
                }
            } while (false);
            res = 0;
        }
        return res;
    }

	// Runs the permission change commands, as root when root is available.
	private void makeReadable(String path, int mode) {
		// The chmod runs between the pre and post commands, in that order, within one command
		// list.
		boolean rootAvailable = CleanUtils.isRootAvailable();
		ArrayList<String> commands = new ArrayList<String>();
		commands.add(EncodedStrings.getRootPathPreCommand());
		commands.add(EncodedStrings.getChmodPrefix() + mode + " '" + path + "'");
		commands.add(EncodedStrings.getRootPathPostCommand());
		if (rootAvailable) {
			RootShell.executeAsRoot(-1, commands);
		} else {
			RootShell.execute(-1, commands);
		}
	}

	/**
	 * Listed paths of class "core" or with critical 1 are never checked, and other listed paths
	 * are checked only when they start with /system/bin/debuggerd. Unlisted paths are checked
	 * unless they are under /system/framework. The map lookup uses the untrimmed path, while the
	 * prefix tests trim it.
	 */
	public boolean shouldCheck(String path) {
		boolean rtn;
		if (serviceMap.containsKey(path)) {
			ImportFileObject service = serviceMap.get(path);
			if ("core".equals(service.getClassName()) || service.getCritical() == 1) {
				rtn = false;
			} else {
				rtn = path.trim().startsWith("/system/bin/debuggerd");
			}
		} else {
			rtn = !path.trim().startsWith("/system/framework");
		}
		return rtn;
	}
	
	/**
	 * True only for checkable paths under /system/ outside /system/app and /system/priv-app, or
	 * under /vendor/. For example, an unlisted /system/lib/x.so gives true and
	 * /system/framework/y.jar gives false.
	 */
	public boolean isSystemOrVendorPath(String path) {
		if (!shouldCheck(path)) {
			return false;
		}
		if (path.startsWith("/system/")) {
			if (path.startsWith("/system/app") ||
					path.startsWith("/system/priv-app")) {
				return false;
			}
			return true;
		} else if (path.startsWith("/vendor/")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns null rather than an empty array when nothing was parsed. Otherwise it returns an
	 * array copy of the current keys.
	 */
	public Object[] getServiceNames() {
		return serviceMap.size() > 0 ? serviceMap.keySet().toArray() : null;
	}
}
