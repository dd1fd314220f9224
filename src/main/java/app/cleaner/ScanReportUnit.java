/*
 * Collects report values into a map keyed by ReportField ordinals, storing every value as a
 * string. The constructor fills in device details from Build, root status, counters and strings
 * from PrefStore, and usage data when UsageTracker is initialized. When the result type is
 * VirusInfo, it also checks each path in the saved clean list on disk and splits the list into
 * removed and still-present files. Otherwise the virus and clean fields are set to zero or empty.
 * toString prints the filled fields in declaration order.
 */
package app.cleaner;

import android.annotation.SuppressLint;
import android.os.Build;

import an.ScanResultType;
import app.usage.UsageTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

@SuppressLint("UseSparseArrays")
public class ScanReportUnit
{
    private final String    TAG = "SCReportUnit";
    /**
     * Keys are ReportField ordinals, so reordering or inserting enum constants shifts the ids of
     * every later field.
     */
    public HashMap<Integer, String> fieldValues;
    
    /**
     * Fields Product through SdkVersion are never set in this class, so toString omits them unless
     * a caller sets them.
     */
    public enum ReportField
    {
        /**
         * Null takes ordinal 0, so real fields start at 1.
         */
        Null,
        
        // HeadInfo  head info
        Product,         // 产品
        Buildno,         // 版本编码
        Version,         // 版本号
        PhoneType,
        Imei,            // IMEI
        Imsi,            // IMSI
        Area,            // AREA国家编码
        NetType,
        ClientIP,        // 地区IP地址
        SdkVersion,      // 扫描引擎
        
        // ScanInfo  scan info
        PhoneModel,      // 手机型号
        OSVersion,       // 系统版本
        RootExist,       // 是否检测到ROOT
        RootGot,         // 本应用是否得到完整ROOT权限
        StartCount,      // 扫描启动总次数
        ScanCount,       // 病毒扫描次数
        CancleCount,     // 取消扫描次数
        ScanMode,        // 扫描模式（全盘扫描为1）
        VirusCount,      // 扫描到病毒总数
        VirusInfo,       // 病毒名称
        IgnoreCount,     // 已经忽略的器病毒总数
        IgnoreInfo,      // 忽略病毒的信息
        
        // CleanInfo  clean info
        CleanCount,      // 清除病毒总数
        CleanInfo,       // 杀毒文件名（包名）
        CleanFailedCount,  // 失败杀除病毒总数 
        CleanFailedInfo,    // 失败的分号分隔 
        CleanSuccessCount,  // 成功杀除病毒总数
        CleanSuccessInfo,   // 成功的分号分隔
        
        LibTimeStamp,    // 病毒库版本时间
        TestCount,       // 用户配置提交的测试
        TestInfo,        // 结果存放在此字段上。
        Channel,         // 渠道号
        ScanResult,      // 扫描结果
        DistinctCleanCount,  // 经过去重后病毒总数
        DistinctCleanSuccessCount,  // 成功杀除病毒总数 
        DistinctCleanFailedCount,  // 失败杀除病毒总数

        AppInfoCount,   // App详细信息总数
        AppInfo,        // App详细信息
        RunTime         // 服务运行时间
    };
    
    public ScanReportUnit(ScanResultType miscResultType)
    {
        Logcat.d(TAG, "[+]-----initSCReportUnit-----");
        fieldValues = new HashMap<Integer, String>();
        setString(ReportField.PhoneModel.ordinal(), android.os.Build.MODEL);
        setString(ReportField.OSVersion.ordinal(), "Android "+ android.os.Build.VERSION.RELEASE);
        setInt(ReportField.RootExist.ordinal(), RootShell.hasSuBinary() ? 1 : 0);
        setInt(ReportField.RootGot.ordinal(), PrefStore.isRootGot() ? 1 : 0);
        setInt(ReportField.StartCount.ordinal(), PrefStore.getInteger("startc"));
        setInt(ReportField.ScanCount.ordinal(), PrefStore.getInteger("scanc"));
        setInt(ReportField.CancleCount.ordinal(), PrefStore.getInteger("canclec"));
        setInt(ReportField.ScanMode.ordinal(), 
                (PrefStore.getBoolean("sc_full")==true)?1:0);
		// In the VirusInfo case, the four values read here and the ones checkSuccessOrFailed
		// derives cover the same fields that the other branch zeroes, so these fields are present
		// either way.
		if(miscResultType == ScanResultType.VirusInfo){
            setInt(ReportField.VirusCount.ordinal(), PrefStore.getInteger("virus_count"));
            setString(ReportField.VirusInfo.ordinal(), PrefStore.getString("virus_info"));
            setInt(ReportField.CleanCount.ordinal(), PrefStore.getInteger("clean_count"));
            setString(ReportField.CleanInfo.ordinal(), PrefStore.getString("clean_info"));
            this.checkSuccessOrFailed();
        } else {
            setInt(ReportField.VirusCount.ordinal(), 0);
            setString(ReportField.VirusInfo.ordinal(), "");
            setInt(ReportField.CleanCount.ordinal(), 0);
            setString(ReportField.CleanInfo.ordinal(), "");
            setInt(ReportField.CleanFailedCount.ordinal(), 0);
            setString(ReportField.CleanFailedInfo.ordinal(), "");
            setInt(ReportField.CleanSuccessCount.ordinal(), 0);
            setString(ReportField.CleanSuccessInfo.ordinal(), "");
            setInt(ReportField.DistinctCleanCount.ordinal(), 0);
            setInt(ReportField.DistinctCleanFailedCount.ordinal(), 0);
            setInt(ReportField.DistinctCleanSuccessCount.ordinal(), 0);
        }
        setLong(ReportField.LibTimeStamp.ordinal(), PrefStore.getLong("lib_timestamp"));
        setInt(ReportField.TestCount.ordinal(), PrefStore.getInteger("test_count"));
        setString(ReportField.TestInfo.ordinal(), PrefStore.getString("test_info"));
        
        // 渠道信息             
        setInt(ReportField.Channel.ordinal(), PrefStore.getInteger("channel"));
        
        setString(ReportField.ScanResult.ordinal(), PrefStore.getString("scan_result"));
        
        setInt(ReportField.IgnoreCount.ordinal(), PrefStore.getInteger("ignore_count"));
        setString(ReportField.IgnoreInfo.ordinal(), PrefStore.getString("ignore_info"));
        
        // App详细信息
        if (UsageTracker.initialized) {
	        setInt(ReportField.AppInfoCount.ordinal(), UsageTracker.instance.getTrackedAppCount());
	        setString(ReportField.AppInfo.ordinal(), UsageTracker.instance.buildReport());
	        setLong(ReportField.RunTime.ordinal(), UsageTracker.instance.lastRefreshTime);
        }

        Logcat.d(TAG, "[-]-----initSCReportUnit-----");
    }
    
    /**
     * Parses the saved clean list as ";"-separated entries of the form "flag path", where flag is
     * 1 or 2. A path that no longer exists counts as cleaned and has its CacheManager entry
     * removed. A path still present counts as failed and is reported with its timestamps and
     * attributes.
     */
    private void checkSuccessOrFailed() {

        int sCount = 0;
        int fCount = 0;

        String text = PrefStore.getString("clean_info");
        StringTokenizer st = new StringTokenizer(text, ";");
        Logcat.d(TAG, "[+]-----checkSuccessOrFailed-----"+text);
        
        StringBuilder sb_f = new StringBuilder();
        StringBuilder sb_s = new StringBuilder();
        
        String scanPath = null;
        Map<String, String> countMap = new HashMap<String, String>();
        Map<String, Integer> foundMap = new HashMap<String, Integer>();
        Map<String, Integer> notfoundMap = new HashMap<String, Integer>();
        List<String> notfoundList = new ArrayList<String>();

        while (st.hasMoreTokens()) {
            try {
                scanPath = st.nextToken();
                if (scanPath != null && !"".equals(scanPath)) {
                    // For "1 /data/x.apk" this gives flag "1" and path "/data/x.apk". A leading
                    // space yields an empty flag, which nulls the path so the entry is skipped.
                    // Only the second token is used, so a path containing a space is cut short.
                    String tmpsp[] = scanPath.split(" ");
                    if (tmpsp != null && tmpsp.length > 1) {
                        String flag = tmpsp[0];
                        if (flag != null && !"".equals(flag)) {
                            if ("1".equals(flag.trim()) || "2".equals(flag.trim())) {
                                scanPath = tmpsp[1].trim();
                            } else {
                                // 不支持的标志位
                                continue;
                            }
                        } else {
                            scanPath = null;
                        }
                    } else {
                        // 不合法数据
                        continue;
                    }
                } else {
                    continue;
                }
            } catch (NoSuchElementException nse) {
                break;
            }
            if (CleanUtils.isNullOrEmpty(scanPath)) {
                continue;
            }
            // countMap drops repeats before any counting, so a path listed twice counts once. The
            // found and not-found maps therefore never see a duplicate, and their sizes equal
            // fCount and sCount.
            if (countMap.containsKey(scanPath)) {
                continue;
            }
            countMap.put(scanPath, "");

            if(CleanUtils.isFileMissing(scanPath, 0)) {
                sCount++;
                sb_s.append(scanPath+";");
                CacheManager.Instance.removeEntry(scanPath);
                if (!notfoundMap.containsKey(scanPath)) {
                    notfoundMap.put(scanPath, 1);
                }
            } else {
                fCount++;
                
                // 扫描报告带文件属性
                File tmpFile = new File(scanPath);
                String fileAttr = "";
                // A directory gets getFileAttributes and a regular file gets getPathAttributes.
                // Anything else leaves the attribute empty.
                if (tmpFile.isDirectory()) {
                    fileAttr = CleanUtils.getFileAttributes(tmpFile);
                }
                if (tmpFile.isFile()) {
                    fileAttr = CleanUtils.getPathAttributes(scanPath);
                }
                // Each failed entry reads "path:mtime:ctime,attr;", for example
                // "/data/x.apk:100:90,attr;". getFileTimestamps gives "0:0" when no times are
                // available.
                sb_f.append(scanPath + ":" + FileInfoManager.Instance.getFileTimestamps(scanPath)+","+fileAttr + ";");
                if (!foundMap.containsKey(scanPath)) {
                    foundMap.put(scanPath, 1);
                }
            }
        }
        
        setInt(ReportField.CleanFailedCount.ordinal(), fCount);
        setString(ReportField.CleanFailedInfo.ordinal(), sb_f.toString());

        setInt(ReportField.CleanSuccessCount.ordinal(), sCount);
        setString(ReportField.CleanSuccessInfo.ordinal(), sb_s.toString());

        // Every distinct valid path lands in exactly one of the two maps, so this count equals the
        // distinct success count plus the distinct failed count.
        setInt(ReportField.DistinctCleanCount.ordinal(), countMap.size());
        setInt(ReportField.DistinctCleanSuccessCount.ordinal(), notfoundMap.size());
        setInt(ReportField.DistinctCleanFailedCount.ordinal(), foundMap.size());

    }
    
    /* This is for STRING fields */
    public void setString(int id, String value)
    {
        // Null becomes the empty string, so toString prints a value for every field that has been
        // set.
        if (value == null)
        {
            value = "";
        }
        fieldValues.put(id, value);
    }
    
    /* This is for INTEGER fields */
    public void setInt(int id, int value)
    {
        fieldValues.put(id, Integer.toString(value));
    }
    
    /* This is for LONG fields */
    public void setLong(int id, long value)
    {
        fieldValues.put(id, Long.toString(value));
    }
    
    /**
     * Builds "TSTKReportUnit:{ Field:value ... }" with fields in enum order, skipping unset ones.
     */
    @Override
    public String toString()
    {
        String str = "TSTKReportUnit:{ ";
        
        if (ReportField.values() != null)
        {
            ReportField[] fields = ReportField.values();
            for (ReportField field : fields)
            {
                String value = fieldValues.get(field.ordinal());
                if (value != null)
                {
                    str += field + ":" + value.toString() + " ";
                }
            }
            str += "}";
        }
        return str;
    }
    
    /**
     * report version
     */
    public final int reportVersion  = 79;
}
