/*
 * Keeps a per-file cache of scan results in three concurrent maps, backed by rows read and written
 * through a content URI. loadFromDatabase must run first, because it stores the content resolver
 * that every row write uses. It then deletes rows older than 15 days and sorts the remaining rows
 * for files that still exist: status 3 goes into persistedCache and any other status into
 * memoryCache. updateEntry refreshes an entry when the file's info or the library version changes,
 * and publishes a stored scan result through scanResultCache only while both still match.
 * updateStatus and moveEntry write changed entries back as rows.
 */
package app.cleaner;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public enum CacheManager {

    Instance;

    private static Context mContext = null;
    private static ContentResolver mContentResolver = null;
    private static final Uri cacheUri = Uri.parse("content://com.tencent.qqpimsecure.sc.cache/cache");

    /**
     * Entries keyed by the file's own path; updateEntry, updateStatus and moveEntry look entries
     * up only here.
     */
    private static final ConcurrentHashMap<String, CacheEntry> memoryCache = new ConcurrentHashMap<>();
    /**
     * Scan results that getScanResult hands out, filled only by updateEntry when an entry is still
     * current.
     */
    private static final ConcurrentHashMap<String, byte[]> scanResultCache = new ConcurrentHashMap<>();
    /**
     * Entries with status 3, keyed by their moved-to path.
     */
    private static final ConcurrentHashMap<String, CacheEntry> persistedCache = new ConcurrentHashMap<>();

    /**
     * Compared against each entry's stored version. It is zero until setLibVersion is called, and
     * since the match also requires a positive version, nothing counts as current while it is
     * zero.
     */
    private static long libVersion = 0;

    public void setLibVersion(long version) {
        CacheManager.libVersion = version;
    }

    /**
     * An entry is current only when its info bytes equal fileInfo and its library version is
     * positive and equals the current one. Only then may its stored scan result be published, and
     * only for status 2 or 3. Otherwise any published result is withdrawn, and the entry takes the
     * new status, info and version while keeping its old scan result field. Example: an entry at
     * version 5 with libVersion now 6 is not current, so its status and info are replaced and its
     * version becomes 6. Nothing is written to the table here.
     */
    public void updateEntry(String filePath, int fileStatus, byte[] fileInfo) {
        if(memoryCache.containsKey(filePath)) {
            CacheEntry cacheEntry = memoryCache.get(filePath);
            byte[] cachedInfo = cacheEntry.getInfo();
            long cacheLibVersion = cacheEntry.getLibVersion();
            if(CleanUtils.bytesEqual(fileInfo, cachedInfo) && cacheLibVersion > 0 && cacheLibVersion == libVersion) {
                if(!scanResultCache.containsKey(filePath)) {
                    byte[] scanResult = cacheEntry.getScanResult();
                    int cachedStatus = cacheEntry.getStatus();
                    if((cachedStatus == 2 || cachedStatus == 3) && (scanResult != null)) {
                        scanResultCache.put(filePath, scanResult);
                    }
                }
            } else {
                if(scanResultCache.containsKey(filePath)) {
                    scanResultCache.remove(filePath);
                }
                cacheEntry.setStatus(fileStatus);
                cacheEntry.setInfo(fileInfo);
                cacheEntry.setLibVersion(libVersion);
            }
        } else {
            // New paths start with no scan result, so a later updateStatus for them takes the
            // insert branch.
            CacheEntry cacheEntry = new CacheEntry(filePath);
            cacheEntry.setStatus(fileStatus);
            cacheEntry.setInfo(fileInfo);
            cacheEntry.setLibVersion(libVersion);
            memoryCache.put(filePath, cacheEntry);
        }

    }

    public byte[] getScanResult(String path) {
        byte[] result = null;
        if(scanResultCache.containsKey(path)) {
            result = scanResultCache.get(path);
        }
        return result;
    }

    /**
     * Returns false only when memoryCache has no entry for the path, which includes entries that
     * moveEntry has moved. It returns true even when nothing changed. A changed entry gets a new
     * row if it held no scan result before, or an update of its existing row otherwise.
     */
    public boolean updateStatus(String path, int status, int fileType, byte[] scanResult) {
        boolean success = false;

        if(memoryCache.containsKey(path)) {
            CacheEntry cacheEntry = memoryCache.get(path);
            int oStatus = cacheEntry.getStatus();
            byte[] oScanResult = cacheEntry.getScanResult();
            int oFileType = cacheEntry.getFileType();
            if((oStatus == status) && CleanUtils.bytesEqual(scanResult, oScanResult) && (oFileType == fileType)) {
                // unchanged, nothing to write
            } else {
                cacheEntry.setStatus(status);
                cacheEntry.setFileType(fileType);
                cacheEntry.setScanResult(scanResult);
                // The choice between insert and update rests only on whether a scan result was
                // stored before.
                if(oScanResult == null) {
                    insertRow(cacheEntry);
                } else {
                    updateRow(cacheEntry);
                }
            }
            success = true;
        }
        return success;
    }

    /**
     * Rows for files no longer on disk are skipped, and an entry already present in a map for the
     * same path wins over the row being restored.
     */
    private void restoreEntry(String filePath, CacheEntry cacheEntry) {
        if(cacheEntry != null) {
            int fileStatus = cacheEntry.getStatus();
            File file = new File(filePath);
            if(!file.exists()) {
                return;
            }
            if(fileStatus == 3) {
                if(!persistedCache.containsKey(filePath)) {
                    persistedCache.put(filePath, cacheEntry);
                }
            } else {
                if(!memoryCache.containsKey(filePath)) {
                    memoryCache.put(filePath, cacheEntry);
                }
            }
        }
    }

    private void persistEntry(String filePath, CacheEntry cacheEntry) {
        persistedCache.put(filePath, cacheEntry);
    }

    /**
     * Re-keys the entry to targetPath, records originPath in path2, sets status 3 and writes the
     * row. It then clears the origin's row and map entries and files the entry in persistedCache
     * under the target. The write comes before removeByPath(originPath), which deletes only rows
     * whose fpath equals the origin, so the new row under targetPath survives. Returns false when
     * originPath has no memoryCache entry.
     */
    public boolean moveEntry(String originPath, String targetPath) {
        boolean success = false;
        if (memoryCache.containsKey(originPath)) {
            CacheEntry cacheEntry = memoryCache.get(originPath);
            cacheEntry.setPath(targetPath);
            cacheEntry.setPath2(originPath);
            cacheEntry.setStatus(3);
            if (!persistedCache.containsKey(targetPath)) {
                insertRow(cacheEntry);
            } else {
                updateRow(cacheEntry);
            }
            removeByPath(originPath);
            persistEntry(targetPath, cacheEntry);
            memoryCache.remove(originPath);
            success = true;
        }
        return success;
    }

    public void loadFromDatabase(Context context) {
        mContentResolver = context.getContentResolver();
        mContext = context;
        // Expired rows are deleted before the query so that they are never restored into the maps.
        deleteExpired(15);

        Cursor query = mContentResolver.query(cacheUri, null, null, null, null);
        if(query != null) {
            query.getCount();
            while(query.moveToNext()) {
                // Column indexes follow the table's declared order (0 fpath, 1 ftype, 2 finfo, 3
                // fpath2, 4 finserttime, 5 libversion, 6 fstatus, 7 fscanresult). With a null
                // projection this depends on the provider returning the columns in that order.
                String filePath = query.getString(0);
                String sPath2 = query.getString(3);
                byte[] fInfo = query.getBlob(2);
                byte[] sResult = query.getBlob(7);
                int fStatus = query.getInt(6);
                int fileType = query.getInt(1);
                long lVersion = query.getLong(5);
                String sTime = query.getString(4);
                CacheEntry cacheEntry = new CacheEntry(filePath, fileType, fInfo, sPath2, sTime, lVersion, fStatus, sResult);
                restoreEntry(filePath, cacheEntry);
            }
            query.close();
        }
    }

    /**
     * Unlike updateRow, this leaves finserttime unset. Any exception from the resolver is logged
     * and swallowed, so callers carry on with the in-memory entry even when no row was written.
     */
    private void insertRow(CacheEntry cacheEntry) {
        Log.d("virus_killer", "insertCache " + cacheEntry.getPath() + "| size " + cacheEntry.getSize());
        ContentValues values = new ContentValues();
        values.put("fpath", cacheEntry.getPath());
        values.put("fpath2", cacheEntry.getPath2());
        values.put("finfo", cacheEntry.getInfo());
        values.put("ftype", cacheEntry.getFileType());
        values.put("fstatus", cacheEntry.getStatus());
        values.put("libversion", cacheEntry.getLibVersion());
        values.put("fscanresult", cacheEntry.getScanResult());
        try {
            mContentResolver.insert(cacheUri, values);
        } catch (Exception e) {
            Log.e("virus_killer", "insertCache2DB error " + e.toString());
        }
    }

    /**
     * Matches the row by the entry's current path and stamps finserttime with getDateBefore(0),
     * the same helper deleteExpired uses for its cutoff, so the row's age restarts. Exceptions
     * from the resolver reach the caller here.
     */
    private void updateRow(CacheEntry cacheEntry) {
        ContentValues values = new ContentValues();
        values.put("fpath", cacheEntry.getPath());
        values.put("fpath2", cacheEntry.getPath2());
        values.put("finfo", cacheEntry.getInfo());
        values.put("ftype", cacheEntry.getFileType());
        values.put("fstatus", cacheEntry.getStatus());
        values.put("libversion", cacheEntry.getLibVersion());
        values.put("fscanresult", cacheEntry.getScanResult());
        values.put("finserttime", CleanUtils.getDateBefore(0));
        mContentResolver.update(cacheUri, values, "fpath=?", new String[]{cacheEntry.getPath()});
    }

    /**
     * Deletes the row and drops the path from all three maps, so nothing about the path remains in
     * memory or in the table.
     */
    private void removeByPath(String filePath) {
        mContentResolver.delete(cacheUri, "fpath=?", new String[]{filePath});
        if(memoryCache.containsKey(filePath)) {
            memoryCache.remove(filePath);
        }
        if(scanResultCache.containsKey(filePath)) {
            scanResultCache.remove(filePath);
        }
        if(persistedCache.containsKey(filePath)) {
            persistedCache.remove(filePath);
        }
    }

    /**
     * Deletes rows whose finserttime is at or before the date returned for the given number of
     * days. The comparison is made on the text values, so it depends on getDateBefore producing
     * the same format as the stored timestamps.
     */
    private void deleteExpired(int days) {
        String dateBefore = CleanUtils.getDateBefore(days);
        Log.i("virus_killer", "delData " + dateBefore);
        Log.i("virus_killer", "delData :" + mContentResolver.delete(cacheUri, "finserttime<='" + dateBefore + "'", null));


    }

    public void removeEntry(String path) {
        removeByPath(path);
    }

    /**
     * Only when the suffixed path names an existing regular file does the cache entry follow it
     * there through moveEntry; otherwise nothing changes.
     */
    public void checkAndMoveFile(String path) {
        String fileNameWithSuffix = CleanUtils.appendIafSuffix(path);
        File file = new File(fileNameWithSuffix);
        if(file.exists() && file.isFile()) {
            moveEntry(path, fileNameWithSuffix);
        }

    }
}
