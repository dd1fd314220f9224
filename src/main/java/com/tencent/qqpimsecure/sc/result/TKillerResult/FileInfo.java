/*
 * Serializable file description with path, hash, type, size, modification and creation times,
 * permission, flag, deletability and package name under tags 0 to 9. Unlike the scan result
 * structs next to it, writeTo writes every field without null checks and readFrom reads every tag
 * with true.
 */
package com.tencent.qqpimsecure.sc.result.TKillerResult;

import cleaner.SerialInput;
import cleaner.SerialOutput;
import cleaner.SerialStruct;

/**
 * 文件信息
 */
public final class FileInfo extends SerialStruct {

	public String path = "";
	public String md5 = "";
	public int type = 0;
	public long size = 0;
	public int mtime = 0;
	public int permission = 0;
	public int flag = 0;
	public int canDel = 0;
	public String packageName = "";
	public int ctime = 0;

	public FileInfo() {
	}

	public FileInfo(String path, String md5, int type, long size, int mtime, int permission, int flag, int canDel, String packageName, int ctime) {
		this.path = path;
		this.md5 = md5;
		this.type = type;
		this.size = size;
		this.mtime = mtime;
		this.permission = permission;
		this.flag = flag;
		this.canDel = canDel;
		this.packageName = packageName;
		this.ctime = ctime;
	}

	/**
	 * md5 and packageName keep their empty-string defaults and the numeric fields stay 0, so
	 * writeTo has a value for every tag.
	 */
	public FileInfo(String path, int type) {
		this.path = path;
		this.type = type;
	}

	@Override
	public void writeTo(SerialOutput jce) {
		jce.write(path, 0);
		jce.write(md5, 1);
		jce.write(type, 2);
		jce.write(size, 3);
		jce.write(mtime, 4);
		jce.write(permission, 5);
		jce.write(flag, 6);
		jce.write(canDel, 7);
		jce.write(packageName, 8);
		jce.write(ctime, 9);
	}

	@Override
	public void readFrom(SerialInput jce) {
		path = jce.read(0, true);
		md5 = jce.read(1, true);
		type = jce.read(type, 2, true);
		size = jce.read(size, 3, true);
		mtime = jce.read(mtime, 4, true);
		permission = jce.read(permission, 5, true);
		flag = jce.read(flag, 6, true);
		canDel = jce.read(canDel, 7, true);
		packageName = jce.read(8, true);
		ctime = jce.read(ctime, 9, true);
	}
}
