/*
 * Declares a native file-walk entry point bound to the "scanner" library.
 */
package com.tencent.qqpimsecure.sc.scan;

public class ScannerNative {
  /**
   * 遍历给定路径下的所有文件
   * @param path 给定文件路径
   */
  public static native boolean getAllFiles(String path);

  static {
    System.loadLibrary("scanner");
  }
}
