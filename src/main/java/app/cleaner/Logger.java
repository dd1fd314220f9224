/*
 * Logging entry points that take a tag and a message; all four bodies are empty, so calls such as
 * the debug line in DrawableCache produce no output.
 */
package app.cleaner;

public final class Logger {

    public static void logInfo(String tag, Object msg) {
    }

    public static void logDebug(String tag, Object msg) {
    }

    public static void logWarning(String tag, Object msg) {
    }

    public static void logError(String tag, String msg, Throwable tr) {
    }
}
