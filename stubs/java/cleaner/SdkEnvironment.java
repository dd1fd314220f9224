// Stand-in for an outside SDK's environment argument to SdkLoader.init (not available).
package cleaner;

public class SdkEnvironment {
}
