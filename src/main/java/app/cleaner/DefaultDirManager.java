/*
 * Keeps a two-way map between numeric ids and default directory paths, filled from the native
 * engine's "id|path" strings. loadDefaultDirs clears both maps, reloads them, and returns the live
 * key view of the path map, the same view getDirPaths returns.
 */
package app.cleaner;

import com.tencent.qqpimsecure.sc.EngineNative;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public enum DefaultDirManager {
	Instance;

	private static final ConcurrentHashMap<String, Integer> pathToId = new ConcurrentHashMap<String, Integer>();
	private static final ConcurrentHashMap<Integer, String> idToPath = new ConcurrentHashMap<Integer, String>();

	/**
	 * The first id wins for a path and the first path wins for an id, so idToPath can hold fewer
	 * entries than pathToId. Empty paths and ids below 1 are dropped.
	 */
	private void putDir(int id, String path) {
		if (!CleanUtils.isNullOrEmpty(path)) {
			if (id > 0) {
				if (!pathToId.containsKey(path)) {
					pathToId.put(path, id);

					if (!idToPath.containsKey(id)) {
						idToPath.put(id, path);
					}
				}
			}
		}
	}

	public Set<String> getDirPaths() {
		return pathToId.keySet();
	}

	public Set<String> loadDefaultDirs(String libPath) {
		if (!pathToId.isEmpty()) {
			pathToId.clear();
		}
		if (!idToPath.isEmpty()) {
			idToPath.clear();
		}
		String[] dirs = EngineNative.Instance.getDefaultDirs(libPath);
		if (dirs != null) {
			for (String s : dirs) {
				if (!CleanUtils.isNullOrEmpty(s)) {
					if (s.contains("|")) {
						int sep = s.indexOf("|");
						if (sep < 1)
							continue;
						// For "12|/sdcard/x", sep is 2, id is 12 and path is "/sdcard/x". A
						// non-numeric prefix throws NumberFormatException out of the method.
						int id = Integer.valueOf(s.substring(0, sep));
						String path = s.substring(sep + 1);
						putDir(id, path);
					}
				}
			}
			return pathToId.keySet();
		}
		return null;
	}
}
