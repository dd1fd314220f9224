package app.cleaner;

public final class Constants {

    public static long slotA = 1111L;

    public static long slotB = 2222L;

    public static long slotC = 3333L;

    public static long slotD = 4444L;
    public static int slotE = 79;

}
