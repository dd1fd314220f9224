/*
 * Holds static task identifiers and a slot number. These fields are not final, so any code can
 * reassign them at runtime.
 */
package app.cleaner;

public final class Constants {

    public static long TASK_SCAN = 1111L;

    public static long TASK_FILE_SCAN = 2222L;

    public static long CLEAN_TASK_SLOT = 3333L;

    public static long TASK_BACKGROUND = 4444L;
    public static int slotE = 79;

}
