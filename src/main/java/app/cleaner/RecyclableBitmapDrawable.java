/*
 * Bitmap drawable that can free its bitmap, after which it draws nothing and reports recycled;
 * whether it is reusable depends on image area.
 */
package app.cleaner;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class RecyclableBitmapDrawable extends BitmapDrawable
implements RecyclableDrawable{

    /**
     * Own reference to the bitmap, nulled by recycle; draw and isRecycled check it.
     */
    private Bitmap mBitmap;

    public RecyclableBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        mBitmap = bitmap;
    }

    public void draw(Canvas canvas) {
        if (mBitmap != null) {
            super.draw(canvas);
        }
    };

    public void recycle() {
        if (mBitmap != null) {
            mBitmap.recycle();

            Logger.logInfo("QBitmapDrawable", "QBitmapDrawable this: " + hashCode() + " recycle: " + mBitmap.isRecycled());

            mBitmap = null;
        }
    }

    @Override
    public boolean isRecycled() {
        return mBitmap == null;
    }

    @Override
    public boolean isReusable() {

        boolean fReusable = false;

        if (mBitmap != null) {
            Logger.logInfo("QBitmapDrawale" , "summer isLarge w: " + mBitmap.getWidth() + " h: " + mBitmap.getHeight());
            // Reusable only above 10000 pixels of area: 100 x 100 = 10000 gives false, 101 x 100 =
            // 10100 gives true; a recycled drawable gives false.
            if (mBitmap.getWidth() * mBitmap.getHeight() > 10000) {
                fReusable = true;
            } else {
                fReusable = false;
            }
        }

        return fReusable;

    }
}
