/*
 * Holds one cached file record in memory, mirroring the columns of the cache table, and estimates
 * its own size in bytes. Its fields are set all at once by the full constructor when a row is read
 * back, or one at a time through setters.
 */
package app.cleaner;

public class CacheEntry {

    private String path;
    private int fileType;
    private byte[] info;
    private String path2;
    /**
     * Only the full constructor sets this field. It has no getter or setter and is read only by
     * getSize.
     */
    private String insertTime;
    private long libVersion;
    private int status;
    private byte[] scanResult;

    /**
     * Path-only entry: the numeric fields stay zero and the other references stay null until
     * setters fill them.
     */
    public CacheEntry(String path) {
        this.path = path;
        this.info = null;
        this.scanResult = null;
    }

    public CacheEntry(String path, int type, byte[] info, String path2, String insertTime, long libVersion, int status, byte[] scanResult) {
        this.path = path;
        this.fileType = type;
        this.info = info;
        this.path2 = path2;
        this.insertTime = insertTime;
        this.libVersion = libVersion;
        this.status = status;
        this.scanResult = scanResult;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public byte[] getInfo() {
        return info;
    }
    public void setInfo(byte[] info) {
        this.info = info;
    }
    public String getPath2() {
        return path2;
    }
    public void setPath2(String path2) {
        this.path2 = path2;
    }

    public long getLibVersion() {
        return libVersion;
    }

    public void setLibVersion(long libVersion) {
        this.libVersion = libVersion;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public byte[] getScanResult() {
        return scanResult;
    }

    public void setScanResult(byte[] scanResult) {
        this.scanResult = scanResult;
    }

    /**
     * Sums the byte lengths of the string and blob fields, counting null as zero, and adds a fixed
     * 16. Strings are encoded with the platform default charset. Example: a 20-byte path and a
     * 10-byte info, with the rest null, give 20 + 10 + 16 = 46. The sum is an int and is widened
     * to long only on return.
     */
    public long getSize() {
        int nBytePath = (path == null) ? 0 : path.getBytes().length;
        int nByteInfo = (info == null) ? 0 : info.length;
        int nBytePath2 = (path2 == null) ? 0 : path2.getBytes().length;
        int nByteScanResult = (scanResult == null) ? 0 : scanResult.length;
        int nByteInsertTime = (insertTime == null) ? 0 : insertTime.getBytes().length;
        return (nBytePath + nByteInfo + nBytePath2 + nByteScanResult + nByteInsertTime + 16);
    }

}
