// Stand-in for an outside SDK's callback argument to SdkLoader.init (not available).
package cleaner;

public class SdkCallback {
}
