/*
 * Caches per-path FileInfo records decoded from the native engine's byte output and keeps running
 * counts of records of types 1, 2, 3, 4 and 6. Every path that adds a record puts it into the
 * shared map and calls countType only when the put replaced nothing, so the counts track distinct
 * keys. Scans that succeed also hand the raw bytes to CacheManager. init extracts asset files into
 * the app's files directory, and clearAll resets the map and all counters together.
 */
package app.cleaner;

import android.content.Context;
import android.os.Build;

import com.tencent.qqpimsecure.sc.EngineNative;
import com.tencent.qqpimsecure.sc.result.TKillerResult.FileInfo;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public enum FileInfoManager
{
    Instance;

    /**
     * Keyed by the path stored in each decoded record, while containsFile and getCachedFileInfo
     * look up the caller's string, so a cache hit relies on the two matching.
     */
    private static final ConcurrentHashMap<String, FileInfo> fileInfos = new ConcurrentHashMap<String, FileInfo>();
    /**
     * These counters grow only through countType and are reset only by clearAll.
     */
    private static AtomicInteger typeFourCount = new AtomicInteger(0);
    private static AtomicInteger typeOneCount = new AtomicInteger(0);
    private static AtomicInteger typeTwoCount = new AtomicInteger(0);
    private static AtomicInteger typeThreeCount = new AtomicInteger(0);
    private static AtomicInteger typeSixCount = new AtomicInteger(0);

    private String dataHelperPath;
    private boolean rootAccess;
    private Context mContext;
    private static String TAG = "FileInfoManager";
    private boolean enabled = false;
    private static int count = 0;

    public void clearAll() {
        fileInfos.clear();
        typeFourCount.set(0);
        typeOneCount.set(0);
        typeTwoCount.set(0);
        typeThreeCount.set(0);
        typeSixCount.set(0);
    }

    public void init(Context ctx) {
        mContext = ctx;
        rootAccess = CleanUtils.isRootAvailable();
        // API levels 21 and above get the asset whose name carries the _fpie suffix, and older
        // levels get the plain name.
        if (Build.VERSION.SDK_INT > 20) {
            dataHelperPath = FileHelper.extractAsset(mContext, EncodedStrings.getDataHelperName()+"_fpie", mContext.getFilesDir().toString());
        } else {
        	dataHelperPath = FileHelper.extractAsset(mContext, EncodedStrings.getDataHelperName(), mContext.getFilesDir().toString());
        }
        // The config asset is extracted into the same directory, and its returned path is not
        // kept.
        FileHelper.extractAsset(mContext, EncodedStrings.getDataConfigName(), mContext.getFilesDir().toString());
    }

    public void loadFileInfos(Object[] paths) {
        if (paths != null) {
            for(Object o : paths) {
                FileInfo fi = scanFileInfo((String)o);
                if (fi != null) {
                    // put returns the previous value, so a path seen again replaces its record
                    // without being counted twice.
                    if (fileInfos.put(fi.path, fi) == null)
                        countType(fi);
                }
            }
        }
    }

    /**
     * Returns the cached record when one is present; otherwise it scans, caches and counts. The
     * result is null when the scan yields nothing usable.
     */
    public FileInfo getOrScanFileInfo(String filePath) {
        FileInfo fi = null;
        if (containsFile(filePath)) {
            fi = getCachedFileInfo(filePath);
        } else {
            fi = scanFileInfo(filePath);
            if (fi != null) {
                if (fileInfos.put(fi.path, fi) == null)
                    countType(fi);
            }
        }
        return fi;
    }

    public void addFile(String filePath, int type) {
        if (!containsFile(filePath)) {
            FileInfo fi = null;
            // Type 10 skips the native call and builds the record straight from the path and type.
            // Other types are scanned and then forced to the given type.
            if (type == 10) {
                fi = new FileInfo(filePath, type);
            } else {
                fi = scanFileInfoWithType(filePath, type);
            }
            if (fi != null) {
                if (fileInfos.put(fi.path, fi) == null)
                    countType(fi);
            }
        }
    }
    
    public boolean containsFile(String filePath) {
        if (fileInfos.containsKey(filePath)) {
            return true;
        }
        return false;
    }

    public FileInfo getCachedFileInfo(String filePath) {
        return fileInfos.get(filePath);
    }
    
    /**
     * Records of any other type are stored but not counted.
     */
    private void countType(FileInfo fi) {
        switch (fi.type) {
        case 1:
            typeOneCount.incrementAndGet();
            break;
        case 2:
            typeTwoCount.incrementAndGet();
            break;
        case 3:
            typeThreeCount.incrementAndGet();
            break;
        case 4:
            typeFourCount.incrementAndGet();
            break;
        case 6:
            typeSixCount.incrementAndGet();
            break;
        default:
            break;
        }
    }
    
    /**
     * The order is types 1, 2, 3, 4 and 6, for example "5,0,2,1,0". Appending an AtomicInteger
     * appends its current value.
     */
    public String getTypeCountsCsv() {
        StringBuilder sb = new StringBuilder();
        sb.append(typeOneCount).append(",");
        sb.append(typeTwoCount).append(",");
        sb.append(typeThreeCount).append(",");
        sb.append(typeFourCount).append(",");
        sb.append(typeSixCount);
        return sb.toString();
    }

    /**
     * Returns "mtime:ctime" from the decoded record. It returns "0:0" for an empty path, a missing
     * file, no native data, an undecodable record or a record of type 217. Nothing is cached or
     * counted here.
     */
    public String getFileTimestamps(String filePath) {
        if (!CleanUtils.isNullOrEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                byte[] info = EngineNative.Instance.getFileInfo(filePath);
                if (info != null) {
                    JceCodec jceDecoder = new JceCodec();
                    jceDecoder.setCharset(CharsetConfig.charsetName);
                    jceDecoder.prepare();
                    jceDecoder.decode(info);
                    FileInfo fi = jceDecoder.get("finfo", new FileInfo());
                    if (fi != null) {
                        if (fi.type != 217) {
                            return (fi.mtime + ":" + fi.ctime);
                        }
                    }
                }
            } else {
                return "0:0";
            }
        }
        return "0:0";
    }
    
    /**
     * Type 217 and any type outside 1 to 19 give null, and only accepted records reach
     * CacheManager.updateEntry. count grows for every non-217 record, whether it is accepted or
     * not.
     */
    private FileInfo scanFileInfo(String filePath) {
        FileInfo rtn = null;
            byte[] info = EngineNative.Instance.getFileInfo(filePath);
            if (info != null) {
                JceCodec jceDecoder = new JceCodec();
                jceDecoder.setCharset(CharsetConfig.charsetName);
                jceDecoder.prepare();
                jceDecoder.decode(info);
                rtn = jceDecoder.get("finfo", new FileInfo());
                if (rtn != null) {
                    if (rtn.type != 217) {
                        count++;
                        if (rtn != null && rtn.type >= 1 && rtn.type < 20) {
                            CacheManager.Instance.updateEntry(filePath, 1, info);
                        } else {
                            rtn = null;
                        }
                    } else {
                        rtn = null;
                    }
                }
            }
        return rtn;
    }

    /**
     * Unlike scanFileInfo, any decoded type except 217 is accepted and cached, then overwritten
     * with the caller's type, so countType sees the caller's type.
     */
    private FileInfo scanFileInfoWithType(String filePath, int type) {
        FileInfo rtn = null;
            byte[] info = EngineNative.Instance.getFileInfo(filePath);
            if (info != null) {
                JceCodec jceDecoder = new JceCodec();
                jceDecoder.setCharset(CharsetConfig.charsetName);
                jceDecoder.prepare();
                jceDecoder.decode(info);
                rtn = jceDecoder.get("finfo", new FileInfo());
                if (rtn != null) {
                    if (rtn.type != 217) {
                        CacheManager.Instance.updateEntry(filePath, 1, info);
                        rtn.type = type;
                    } else {
                        rtn = null;
                    }
                }
            }
        return rtn;
    }
}
