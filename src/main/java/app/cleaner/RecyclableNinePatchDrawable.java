/*
 * Nine-patch drawable that can free its bitmap, after which it draws nothing and reports recycled;
 * it is never reusable.
 */
package app.cleaner;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

public class RecyclableNinePatchDrawable extends NinePatchDrawable
implements RecyclableDrawable{

    /**
     * Own reference to the bitmap, nulled by recycle.
     */
    private Bitmap mBitmap;

    public RecyclableNinePatchDrawable(Resources res, Bitmap bitmap, byte[] chunk, Rect padding, String srcName) {
        super(res, bitmap, chunk, padding, srcName);
        mBitmap = bitmap;
    }

    public void draw(Canvas canvas) {
        if (mBitmap != null) {
            super.draw(canvas);
        }
    }

    public void recycle() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    @Override
    public boolean isRecycled() {
        return mBitmap == null;
    }

    /**
     * Lets the loader hand this bitmap to a selector or animation container; null after recycle.
     */
    Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public boolean isReusable() {
        return false;
    }

}
