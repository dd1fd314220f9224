/*
 * Decodes serialized scan results, sorts their items into warning, detected and handled lists held
 * on the single instance, and renders items as colon-separated text. processScanData returns the
 * items a caller should act on. Along the way it appends ignore records to preferences for hit
 * files that InitRcManager says not to check, and hands uncached rule-type-2 files to
 * FileInfoManager. The lists grow across calls until clearResults empties them. getWarningSummary
 * and getDetectedResultBytes read the lists, and the latter re-encodes detected items under the
 * same "sr" key used for decoding.
 */
package app.cleaner;

import com.tencent.qqpimsecure.sc.result.TKillerResult.BaseInfo;
import com.tencent.qqpimsecure.sc.result.TKillerResult.FileInfo;
import com.tencent.qqpimsecure.sc.result.TKillerResult.HitFileInfo;
import com.tencent.qqpimsecure.sc.result.TKillerResult.ScanResultItem;
import com.tencent.qqpimsecure.sc.result.TKillerResult.ScanResults;

import java.util.ArrayList;
import java.util.Iterator;

public enum ScanResultProcessor {
  Instance;

  private ArrayList<ScanResultItem> warningItems = new ArrayList<ScanResultItem>();
  private ArrayList<ScanResultItem> detectedItems = new ArrayList<ScanResultItem>();
  private ArrayList<ScanResultItem> handledItems = new ArrayList<ScanResultItem>();

  public void clearResults() {
    this.warningItems.clear();
    this.detectedItems.clear();
    this.handledItems.clear();
  }

  public ArrayList<ScanResultItem> processScanData(byte[] scanData) {
    return this.parseScanResults(scanData);
  }

  /**
   * Items are read in order. A retVal of 100 goes to detectedItems and 105 to warningItems. Any
   * other value stops the loop and returns what has been collected so far, leaving later items
   * unread.
   */
  private ArrayList<ScanResultItem> parseScanResults(byte[] scanData) {
    JceCodec codec = new JceCodec();
    codec.setCharset(CharsetConfig.charsetName);
    codec.prepare();
    codec.decode(scanData);
    ScanResults scanResults = codec.get("sr", new ScanResults());
    ScanResultItem handledItem = null;
    ArrayList<ScanResultItem> resultList = new ArrayList<ScanResultItem>();
    // A missing or empty result set, or a null item list, yields an empty list rather than null.
    if (scanResults == null || scanResults.size <= 0)
      return resultList;
    ArrayList<ScanResultItem> items = scanResults.results;
    if (items == null)
      return resultList;
    for (ScanResultItem item : items) {
      int retVal = item.retVal;
      if (retVal == 100) {
        this.detectedItems.add(item);
        // For rule type 2, each hit file that is not to be checked is recorded once with the IM2
        // prefix. The item itself is always returned and marked handled.
        if (item.baseInfo.ruleType == 2) {
          for (HitFileInfo hitFile : item.fileInfo) {
            if (!InitRcManager.Instance.shouldCheck(hitFile.filePath)) {
              FileInfo fileInfo = FileInfoManager.Instance.getCachedFileInfo(hitFile.filePath);
              String md5 = "";
              if (fileInfo != null)
                md5 = fileInfo.md5;
              String ignoreInfo = PrefStore.getString("ignore_info");
              // files already recorded as ignored are skipped
              if ((ignoreInfo != null) && (!"".equals(ignoreInfo)) && (ignoreInfo.contains(":" + hitFile.filePath + ":")))
                continue;
              // Each record has the form prefix:ruleId:path:md5; and ends with a semicolon, so the
              // ":" + path + ":" test finds it on later scans. Example: rule 7 on /a/b with no
              // cached info gives "IM2:7:/a/b:;".
              PrefStore.appendString("ignore_info", "IM2:" + item.baseInfo.ruleId + ":" + hitFile.filePath + ":" + md5 + ";");
              PrefStore.incrementCount("ignore_count");
            }
          }
          resultList.add(item);
          this.handledItems.add(item);
        }
        else if (handledItem == null) {
          for (HitFileInfo hitFile : item.fileInfo) {
            String filePath = hitFile.filePath;
            if (!InitRcManager.Instance.shouldCheck(filePath)) {
              FileInfo fileInfo = FileInfoManager.Instance.getCachedFileInfo(filePath);
              String md5 = "";
              if (fileInfo != null) {
                md5 = fileInfo.md5;
              }
              String ignoreInfo = PrefStore.getString("ignore_info");
              if (ignoreInfo != null) {
                if (!"".equals(ignoreInfo)) {
                  if (ignoreInfo.contains(":" + filePath + ":")) {
                    continue;
                  }
                }
              }
              // Same record format as above, with the IM1 prefix for this branch.
              String ignoreEntry = "IM1:" + item.baseInfo.ruleId + ":" + filePath + ":" + md5 + ";";
              PrefStore.appendString("ignore_info", ignoreEntry);
              PrefStore.incrementCount("ignore_count");
              // placeholder result marking an ignored file
              ScanResultItem ignoredItem = new ScanResultItem();
              ignoredItem.retVal = 106;
              resultList.add(ignoredItem);
              // Skips only this hit file; the loop continues with the item's other hit files.
              continue;
            }
            // Rule type 3 items never enter the result list through this branch; others enter once.
            if (item.baseInfo.ruleType != 3 && handledItem == null) {
              resultList.add(item);
              this.handledItems.add(item);
              handledItem = item;
            }
          }
        }
      }
      else if (retVal == 105)
      {
        this.warningItems.add(item);
      }
      else
        return resultList;
      // Runs for both 100 and 105 items. For rule type 2, hit files that have no cached info are
      // handed to FileInfoManager: types 9 and 10 through addFile, and any other type through
      // getOrScanFileInfo.
      int ruleId = item.baseInfo.ruleId;
      int ruleType = item.baseInfo.ruleType;
      ArrayList<HitFileInfo> hitFiles = item.fileInfo;
      if (hitFiles != null) {
        for (HitFileInfo hitFile : hitFiles) {
          String filePath = hitFile.filePath;
          int fileType = hitFile.fileType;
          if (FileInfoManager.Instance.getCachedFileInfo(filePath) == null && ruleType == 2) {
            if ((fileType != 9) && (fileType != 10)) {
              FileInfoManager.Instance.getOrScanFileInfo(filePath);
              continue;
            }
            FileInfoManager.Instance.addFile(filePath, fileType);
          }
        }
      }
    }
    return resultList;
  }

  /**
   * Concatenates describeItem output for each item in order; an empty list gives an empty string.
   */
  private String joinItemDescriptions(ArrayList<ScanResultItem> items)
  {
    String description = "";
    if (!items.isEmpty()) {
      Iterator iterator = items.iterator();
      while (iterator.hasNext()) {
        description = description + describeItem((ScanResultItem) iterator.next());
      }
    }
    return description;
  }

  public String describeItem(ScanResultItem item)
  {
    BaseInfo baseInfo = item.baseInfo;
    ArrayList<HitFileInfo> hitFiles = item.fileInfo;
    String fileDescriptions = "";
    String baseDescription = this.describeBaseInfo(baseInfo);
    Iterator iterator = hitFiles.iterator();

    while (iterator.hasNext()) {
      HitFileInfo hitFile = (HitFileInfo) iterator.next();
      fileDescriptions = fileDescriptions + describeHitFile(hitFile) + ";";
    }
    String description = baseDescription + fileDescriptions + "$";
    return description;
  }

  public String getWarningSummary() {
    return this.joinItemDescriptions(this.warningItems);
  }

  /**
   * Copies detectedItems into a fresh ScanResults whose size equals the item count. With nothing
   * detected, it still encodes an empty list with size zero.
   */
  public byte[] getDetectedResultBytes() {
    ScanResults scanResults = new ScanResults();
    scanResults.results = new ArrayList<ScanResultItem>();
    scanResults.size = 0;
    if (!this.detectedItems.isEmpty()) {
      for (ScanResultItem item : this.detectedItems) {
        scanResults.results.add(item);
        scanResults.size = (1 + scanResults.size);
      }
    }
    return this.serializeResults(scanResults);
  }

  public byte[] serializeResults(ScanResults scanResults) {
    JceCodec codec = new JceCodec();
    codec.setCharset("utf-8");
    codec.prepare();
    codec.put("sr", scanResults);
    return codec.encode();
  }

  /**
   * Produces ruleId:featureIds:path:md5:fileType:mtime:ctime:packageName, with feature IDs joined
   * by commas, so IDs 4 and 9 give "4,9". Without cached FileInfo, md5 and packageName are empty
   * and both times are 0.
   */
  private String describeHitFile(HitFileInfo hitFile) {
    long ctime = 0L;
    String featureIds = "";
    int featureCount = hitFile.featureIds.size();
    if (featureCount > 0) {
      Iterator iterator = hitFile.featureIds.iterator();
      while (iterator.hasNext()) {
        featureIds = featureIds + ((Integer) iterator.next()).intValue();
        if (iterator.hasNext())
          featureIds = featureIds + ",";
      }
    }
    FileInfo fileInfo = FileInfoManager.Instance.getCachedFileInfo(hitFile.filePath);
    String packageName = "";
    String md5;
    long mtime;
    if (fileInfo != null) {
      md5 = fileInfo.md5;
      mtime = fileInfo.mtime;
      ctime = fileInfo.ctime;
      packageName = fileInfo.packageName;
    } else {
      md5 = "";
      mtime = 0L;
    }
    return hitFile.ruleId + ":" + featureIds + ":" + hitFile.filePath + ":" + md5 + ":" + hitFile.fileType + ":" + mtime + ":" + ctime + ":"
        + packageName;
  }

  private String describeBaseInfo(BaseInfo baseInfo)
  {
    String description = baseInfo.ruleId + ":" + baseInfo.ruleType + ":" + baseInfo.safeLevel + ":" + baseInfo.status + ";";
    return description;
  }
}
