/*
 * Serializable clean operation: a type code plus three strings for the target path, original path
 * and content, under tags 0 to 3.
 */
package com.tencent.qqpimsecure.sc.result.TKillerResult;

import cleaner.SerialInput;
import cleaner.SerialOutput;
import cleaner.SerialStruct;

/**
 * 清理操作
 */
public final class CleanItem extends SerialStruct {

	public int type = 0; //清理类型
	public String targetPath = ""; //目标地址
	public String originalPath = ""; //原始地址
	public String content = ""; //处理内容

	public CleanItem() {
	}

	public CleanItem(int type, String targetPath, String originalPath, String content) {
		this.type = type;
		this.targetPath = targetPath;
		this.originalPath = originalPath;
		this.content = content;
	}

	@Override
	public void writeTo(SerialOutput jce) {
		jce.write(type, 0);
		// Each null string is skipped, leaving its tag absent; every field is read with false, so
		// a writer may leave out any of them.
		if (null != targetPath) {
			jce.write(targetPath, 1);
		}
		if (null != originalPath) {
			jce.write(originalPath, 2);
		}
		if (null != content) {
			jce.write(content, 3);
		}
	}

	@Override
	public void readFrom(SerialInput jce) {
		type = jce.read(type, 0, false);
		targetPath = jce.read(1, false);
		originalPath = jce.read(2, false);
		content = jce.read(3, false);
	}
}
