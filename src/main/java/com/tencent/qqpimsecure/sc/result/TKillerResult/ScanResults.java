/*
 * Serializable top-level result set: a size under tag 0, read with true, and a list of
 * ScanResultItem under tag 1, which may be absent.
 */
package com.tencent.qqpimsecure.sc.result.TKillerResult;

import java.util.ArrayList;

import cleaner.SerialInput;
import cleaner.SerialOutput;
import cleaner.SerialStruct;

/**
 * 结果集
 */
public final class ScanResults extends SerialStruct {

	/**
	 * Set on its own and never checked against the list's length; for example ScanResults(3, null)
	 * writes size 3 and nothing for tag 1.
	 */
	public int size = 0;

	public ArrayList<ScanResultItem> results = null;

	public ScanResults() {
	}

	public ScanResults(int size, ArrayList<ScanResultItem> results) {
		this.size = size;
		this.results = results;
	}

	@Override
	public void writeTo(SerialOutput jce) {
		jce.write(size, 0);
		if (null != results) {
			jce.write(results, 1);
		}
	}

	static ArrayList<ScanResultItem> cache_results = new ArrayList<ScanResultItem>();

	static {
		cache_results.add(new ScanResultItem());
	}

	@Override
	public void readFrom(SerialInput jce) {
		size = jce.read(size, 0, true);
		results = (ArrayList<ScanResultItem>) jce.readContainer(cache_results, 1, false);
	}
}
