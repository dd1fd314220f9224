// Stand-in for an outside SDK's initializer (not available): init does nothing.
package cleaner;

import android.content.Context;

public class SdkLoader {

    public static void init(Context context, SdkEnvironment environment, SdkCallback callback,
            boolean flag1, boolean flag2, SdkOptions options) {
    }
}
