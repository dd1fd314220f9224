/*
 * Serializable single scan result combining a return value, a BaseInfo, a list of HitFileInfo and
 * a CleanInfo under tags 0 to 3. Nested structs go through writeStruct and readStruct, lists
 * through write and readContainer. Each nullable member is skipped when null and read with false,
 * so any of tags 1 to 3 may be absent.
 */
package com.tencent.qqpimsecure.sc.result.TKillerResult;

import java.util.ArrayList;

import cleaner.SerialInput;
import cleaner.SerialOutput;
import cleaner.SerialStruct;

/**
 * 扫描结果
 */
public final class ScanResultItem extends SerialStruct {

	public int retVal = 0;

	public BaseInfo baseInfo = null;

	public ArrayList<HitFileInfo> fileInfo = null;

	public CleanInfo cleanInfo = null;

	public ScanResultItem() {
	}

	public ScanResultItem(int retVal, BaseInfo baseInfo, ArrayList<HitFileInfo> fileInfo, CleanInfo cleanInfo) {
		this.retVal = retVal;
		this.baseInfo = baseInfo;
		this.fileInfo = fileInfo;
		this.cleanInfo = cleanInfo;
	}

	@Override
	public void writeTo(SerialOutput jce) {
		jce.write(retVal, 0);
		if (null != baseInfo) {
			jce.writeStruct(baseInfo, 1);
		}
		if (null != fileInfo) {
			jce.write(fileInfo, 2);
		}
		if (null != cleanInfo) {
			jce.writeStruct(cleanInfo, 3);
		}
	}

	/**
	 * These static defaults are built once when the class loads and are passed to readStruct and
	 * readContainer for tags 1, 2 and 3.
	 */
	static BaseInfo cache_baseInfo = new BaseInfo();

	static ArrayList<HitFileInfo> cache_fileInfo = new ArrayList<HitFileInfo>();

	static {
		cache_fileInfo.add(new HitFileInfo());
	}

	static CleanInfo cache_cleanInfo = new CleanInfo();

	@Override
	public void readFrom(SerialInput jce) {
		retVal = jce.read(retVal, 0, false);
		baseInfo = (BaseInfo) jce.readStruct(cache_baseInfo, 1, false);
		fileInfo = (ArrayList<HitFileInfo>) jce.readContainer(cache_fileInfo, 2, false);
		cleanInfo = (CleanInfo) jce.readStruct(cache_cleanInfo, 3, false);
	}
}
