/*
 * Abstract producer that DrawableCache.obtain calls on a miss; returning null means nothing is
 * cached.
 */
package app.cleaner;

import android.graphics.drawable.Drawable;

public abstract class DrawableSource {

    public abstract Drawable createDrawable();

}
