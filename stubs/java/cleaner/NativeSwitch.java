// Stand-in for an outside SDK's native-mode switch (not available): only keeps the value.
package cleaner;

public class NativeSwitch {
    private static boolean doNative;

    public static void setDoNative(boolean value) {
        doNative = value;
    }
}
