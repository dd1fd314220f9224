/*
 * Process-wide mutable settings: recycling is off by default, and ARGB_8888 is the default bitmap
 * config.
 */
package app.cleaner;

import android.graphics.Bitmap;

public final class DrawableConfig {
    public static boolean enableRecycling = false;

    public static Bitmap.Config defaultBitmapConfig = Bitmap.Config.ARGB_8888;

}
