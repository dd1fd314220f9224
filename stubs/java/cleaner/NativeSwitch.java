// Stand-in for an outside SDK's native-mode switch (not available): the call does nothing.
package cleaner;

public class NativeSwitch {

    public static void setDoNative(boolean value) {
    }
}
