/*
 * Serializable base information for a scan result: rule ID and type, status, safety level, virus
 * ID and name, category and product, each bound to a fixed tag from 0 to 7. writeTo and readFrom
 * use the same tag for each field, so any tag change must be made in both methods.
 */
package com.tencent.qqpimsecure.sc.result.TKillerResult;

import cleaner.SerialInput;
import cleaner.SerialOutput;
import cleaner.SerialStruct;

/**
 * 扫描结果基础信息
 */
public final class BaseInfo extends SerialStruct {

	public int ruleId = 0;
	public int ruleType = 0;
	public int status = 0;
	public int safeLevel = 0;
	public int virusId = 0;
	public String virusName = "";
	public int category = 0;
	public int product = 0;

	public BaseInfo() {
	}

	public BaseInfo(int ruleId, int ruleType, int status, int safeLevel, int virusId, String virusName, int category, int product) {
		this.ruleId = ruleId;
		this.ruleType = ruleType;
		this.status = status;
		this.safeLevel = safeLevel;
		this.virusId = virusId;
		this.virusName = virusName;
		this.category = category;
		this.product = product;
	}

	@Override
	public void writeTo(SerialOutput jce) {
		jce.write(ruleId, 0);
		jce.write(ruleType, 1);
		jce.write(status, 2);
		jce.write(safeLevel, 3);
		jce.write(virusId, 4);
		// A null name writes nothing for tag 5, so readers can meet that tag absent; readFrom
		// reads tag 5 with false to match.
		if (null != virusName) {
			jce.write(virusName, 5);
		}
		jce.write(category, 6);
		jce.write(product, 7);
	}

	@Override
	public void readFrom(SerialInput jce) {
		ruleId = jce.read(ruleId, 0, true);
		ruleType = jce.read(ruleType, 1, true);
		status = jce.read(status, 2, true);
		safeLevel = jce.read(safeLevel, 3, true);
		virusId = jce.read(virusId, 4, false);
		virusName = jce.read(5, false);
		category = jce.read(category, 6, false);
		product = jce.read(product, 7, false);
	}
}
