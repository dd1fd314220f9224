/*
 * State list that holds the bitmaps of its state drawables so they can be freed together; it draws
 * only while holding them and is never reusable.
 */
package app.cleaner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.StateListDrawable;

public class RecyclableStateListDrawable extends StateListDrawable
implements RecyclableDrawable{

    /**
     * Null before setBitmaps and after recycle; recycle frees each bitmap in the array and then
     * drops it.
     */
    private Bitmap[] stateBitmaps;

    public RecyclableStateListDrawable(Bitmap[] stateBitmaps) {
        this.stateBitmaps = stateBitmaps;
    }

    public void draw(Canvas canvas) {
        if (stateBitmaps != null) {
            super.draw(canvas);
        }
    }

    public void recycle() {
        if (this.stateBitmaps != null) {
            for (Bitmap bitmap : stateBitmaps) {
                bitmap.recycle();
            }

            this.stateBitmaps = null;
        }
    }

    @Override
    public boolean isRecycled() {
        return stateBitmaps == null;
    }

    void setBitmaps(Bitmap[] stateBitmaps) {
        this.stateBitmaps = stateBitmaps;
    }


    @Override
    public boolean isReusable() {
        return false;
    }

}
