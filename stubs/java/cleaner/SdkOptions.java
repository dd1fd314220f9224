// Stand-in for an outside SDK's options argument to SdkLoader.init (not available).
package cleaner;

public class SdkOptions {
    public static final SdkOptions DEFAULT = new SdkOptions();
}
