/*
 * Exposes native engine entry points through one enum constant, and loads the "se" library once,
 * when the enum class is first initialized, so every native method here depends on that load.
 */
package com.tencent.qqpimsecure.sc;

public enum EngineNative {
	Instance;

	static {
		// If the library cannot be found, an UnsatisfiedLinkError stops class initialization and
		// later uses of Instance fail.
		System.loadLibrary("se");
	}

	public long mObject = 0;

	public native long initLib(String libPath);

	public native int releaseLib();

	public native byte[] getFileInfo(String path);

	public native byte[] scanOne(String path, String dir, String md5,
			int type, long size);

	public native String cleanvirus(byte[] parcel_result);

	public native int updateAMFLib(String base, String data);

	public native byte[] scanMore(String dir, byte[] prevResults);

	public native String getDescription(int language, int virusId);

	public native String[] getDefaultDirs(String dbpath);

	public native int updateVirusLib(String tarpath, byte[] titles);

	public native int getLibVersion(String dbpath); // 获取病毒库版本号

	public native long getLibTime(String dbpath); // 获取病毒库更新日期

	public native String[] getInitService(String rcPath);

	public native String[] preScan();
}
