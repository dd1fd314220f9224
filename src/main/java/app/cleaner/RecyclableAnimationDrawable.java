/*
 * Animation that holds its frame bitmaps so they can be freed together: it draws only while it
 * holds them, recycle frees each bitmap and drops the array, and it never reports itself reusable.
 */
package app.cleaner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;

public class RecyclableAnimationDrawable extends AnimationDrawable
implements RecyclableDrawable{

    /**
     * Null both before setBitmaps attaches the frames and after recycle; isRecycled reports
     * exactly this.
     */
    private Bitmap[] frameBitmaps;

    public RecyclableAnimationDrawable(Bitmap[] frameBitmaps) {
        this.frameBitmaps = frameBitmaps;
    }

    public void draw(Canvas canvas) {
        if (frameBitmaps != null) {
            super.draw(canvas);
        }
    }

    public void recycle() {
        if (frameBitmaps != null) {
            for (Bitmap frameBitmap : frameBitmaps) {
                frameBitmap.recycle();
            }

            frameBitmaps = null;
        }
    }

    @Override
    public boolean isRecycled() {
        return frameBitmaps == null;
    }

    void setBitmaps(Bitmap[] frameBitmaps) {
        this.frameBitmaps = frameBitmaps;
    }

    @Override
    public boolean isReusable() {
        return false;
    }
}
