/*
 * Holds one mutable charset name that every FileInfo decode passes to its codec.
 */
package app.cleaner;

public final class CharsetConfig
{
    public static String charsetName = "utf-8";
}
