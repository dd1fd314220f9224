/*
 * Serializable record of one file a scan rule matched: the file path and type, the matched feature
 * IDs and the rule ID, under tags 0 to 3.
 */
package com.tencent.qqpimsecure.sc.result.TKillerResult;

import java.util.ArrayList;

import cleaner.SerialInput;
import cleaner.SerialOutput;
import cleaner.SerialStruct;

/**
 * 文件信息
 */
public final class HitFileInfo extends SerialStruct {

	public String filePath = ""; //文件目标路径
	public int fileType = 0; //文件类型

	public ArrayList<Integer> featureIds = null;

	public int ruleId = 0;

	public HitFileInfo() {
	}

	public HitFileInfo(String filePath, int fileType, ArrayList<Integer> featureIds, int ruleId) {
		this.filePath = filePath;
		this.fileType = fileType;
		this.featureIds = featureIds;
		this.ruleId = ruleId;
	}

	@Override
	public void writeTo(SerialOutput jce) {
		// A null path or feature list writes nothing for its tag; every tag is read with false, so
		// either may be absent.
		if (null != filePath) {
			jce.write(filePath, 0);
		}
		jce.write(fileType, 1);
		if (null != featureIds) {
			jce.write(featureIds, 2);
		}
		jce.write(ruleId, 3);
	}

	/**
	 * Holds one Integer 0, added once in the static block, and is passed to readContainer when
	 * reading tag 2.
	 */
	static ArrayList<Integer> cache_featureIds = new ArrayList<Integer>();

	static {
		cache_featureIds.add(0);
	}

	@Override
	public void readFrom(SerialInput jce) {
		filePath = jce.read(0, false);
		fileType = jce.read(fileType, 1, false);
		featureIds = (ArrayList<Integer>) jce.readContainer(cache_featureIds, 2, false);
		ruleId = jce.read(ruleId, 3, false);
	}
}
