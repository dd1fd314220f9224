/*
 * Exposes one static native method that takes a string and returns an int; its body lives in
 * native code.
 */
package com.tencent.qqpimsecure.plugin.sc;

public class ScannerNative {

    public static native int hasMeituVir(String json);
}
