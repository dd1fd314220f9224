/*
 * Lets DrawableCache ask whether a drawable is reusable or recycled, and free it.
 */
package app.cleaner;

public interface RecyclableDrawable {

    boolean isReusable();

    boolean isRecycled();

    /**
     * 回收内存
     */
    void recycle();

}
