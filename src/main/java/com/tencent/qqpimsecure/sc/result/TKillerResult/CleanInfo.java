/*
 * Serializable wrapper for a list of CleanItem clean operations, stored under tag 0.
 */
package com.tencent.qqpimsecure.sc.result.TKillerResult;

import java.util.ArrayList;

import cleaner.SerialInput;
import cleaner.SerialOutput;
import cleaner.SerialStruct;

/**
 * 清理操作信息
 */
public final class CleanInfo extends SerialStruct {

	public ArrayList<CleanItem> cleanItem = null;

	public CleanInfo() {
	}

	public CleanInfo(ArrayList<CleanItem> cleanItem) {
		this.cleanItem = cleanItem;
	}

	@Override
	public void writeTo(SerialOutput jce) {
		// A null list writes nothing, and readFrom reads tag 0 with false, so the write and read
		// sides agree that tag 0 may be absent.
		if (null != cleanItem) {
			jce.write(cleanItem, 0);
		}
	}

	static ArrayList<CleanItem> cache_cleanItem = new ArrayList<CleanItem>();

	static {
		cache_cleanItem.add(new CleanItem());
	}

	@Override
	public void readFrom(SerialInput jce) {
		cleanItem = (ArrayList<CleanItem>) jce.readContainer(cache_cleanItem, 0, false);
	}
}
