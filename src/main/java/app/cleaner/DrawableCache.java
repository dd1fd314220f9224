/*
 * Shares drawables between DrawableLoader instances, keyed by DrawableSource. obtain first looks
 * for a live entry under a single lock; on a miss it asks the source for a new drawable outside
 * the lock and then inserts it. Either way the calling loader is registered as a holder. An entry
 * whose RecyclableDrawable reports recycled counts as missing and is replaced. A static
 * initializer also clears the platform Resources preloaded-drawable table by reflection when the
 * class loads.
 */
package app.cleaner;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 1、提供给图像加载使用的对象池
 */
public class DrawableCache {

    /**
     * Values 1, 2 and 4 are distinct bits, so levels can be combined with OR.
     */
    static class CacheFlags {
        static int FLAG_LOW = 1;
        static int FLAG_MID = 2;
        static int FLAG_HIGH = 4;
    }

    /**
     * Guards the entries map and the holder lists that obtain changes.
     */
    private final Object lock = new Object();
    private static DrawableCache instance = new DrawableCache();
    private HashMap<DrawableSource, CacheEntry> entries = new HashMap<DrawableSource, CacheEntry>();
    private CacheFlags flags = new CacheFlags();

    private DrawableCache() {
    }

    /**
     * 获取缓存对象，<br>
     * 可能从缓存池里基取，也可能创建新对象或返回空。
     *
     * @param loader 加载器
     * @param source 数据源
     * @return 返回一个CacheEntry对象
     */
    public CacheEntry obtain(DrawableLoader loader, DrawableSource source) {
        CacheEntry entry;
        synchronized (lock) {
            entry = entries.get(source);
            if (entry != null && !entry.isRecycled()) {
                entry.addHolder(loader);
                return entry;
            }
        }

        // Created without the lock held, so a slow createDrawable does not block other lookups; a
        // null drawable makes obtain return null and caches nothing.
        Drawable drawable = source.createDrawable();
        if (drawable != null) {
            synchronized (lock) {
                CacheEntry nEntry = new CacheEntry(drawable, source);
                // put returns the previous mapping, which shows whether another thread inserted an
                // entry for the same source while this one was creating.
                entry = entries.put(source, nEntry);
                // A rival entry that is still live wins. The fresh entry has no holders yet, so
                // recycleIfUnused recycles its drawable when it is recyclable, and the rival is
                // put back. Example: threads A and B both miss and A inserts first; B's put
                // returns A's entry, B recycles its own and returns A's entry with B's loader
                // added.
                if (entry != null && !entry.isRecycled()) {
                    nEntry.recycleIfUnused();
                    entries.put(source, entry);
                } else {
                    entry = nEntry;
                }
                entry.addHolder(loader);

            }

        } else {
            entry = null;
        }
        return entry;
    }

    /**
     * 缓存节点实体，持有Drawable对象引用
     */
    static class CacheEntry {

        /**
         * 内部封装对象
         */
        Drawable mDrawable;

        /**
         * 持有对象的加载器引用
         */
        private ArrayList<DrawableLoader> holders = new ArrayList<DrawableLoader>();

        /**
         * Entry外的对象引用。
         */
        private ArrayList<Object> extras = new ArrayList<Object>();

        private boolean recyclable;
        private DrawableSource key;
        private Object tag;

        CacheEntry(Drawable target, DrawableSource source) {
            mDrawable = target;
            this.key = source;
            // Only RecyclableDrawable contents can report reusability; other drawables leave
            // recyclable false.
            if (mDrawable instanceof RecyclableDrawable) {
                recyclable = ((RecyclableDrawable) mDrawable).isReusable();
            }
        }

        /**
         * 添加持有者
         *
         * @param loader  加载器引用
         */
        void addHolder(DrawableLoader loader) {
            // indexOf compares with equals, so adding the same loader twice keeps a single holder
            // record.
            if (holders.indexOf(loader) < 0) {
                holders.add(loader);
            }
        }

        /**
         * 设置Tag
         *
         * @param obj 标志对象
         */
        void setTag(Object obj) {
            this.tag = obj;
        }

        /**
         * 回收内存
         *
         */
        private boolean recycleIfUnused() {
            // Frees memory only when no loader holds the entry and the drawable supports
            // recycling; returns whether recycle was called.
            if (holders.size() <= 0 && mDrawable instanceof RecyclableDrawable) {
                ((RecyclableDrawable) mDrawable).recycle();

                Logger.logDebug("QDrawableState", "robin recycleIfNoneHolder mHolderList s size: "
                        + holders.size() + " mRecyclableDrawable: " + mDrawable);
                return true;
            }
            return false;
        }

        final boolean isRecycled() {
            // Non-recyclable drawables never count as recycled, so their entries stay valid for
            // lookup.
            if (mDrawable instanceof RecyclableDrawable) {
                RecyclableDrawable recyclable = (RecyclableDrawable) mDrawable;
                return recyclable.isRecycled();
            }
            return false;
        }
    }

    static {
        // Any reflective failure, such as the field or the clear method being absent on the
        // running platform, is caught and logged, so class initialization still completes.
        try {
            Object mPreloadedDrawables = getStaticField(Resources.class.getName(), "sPreloadedDrawables");

            Log.i("BitmapService", "sPreloadedDrawables obj: " + mPreloadedDrawables);

            Log.i("BitmapService", "sPreloadedDrawables mSize obj: " + getPrivateField(mPreloadedDrawables, "mSize"));
            Log.i("BitmapService", "sPreloadedDrawables mValues obj: " + getPrivateField(mPreloadedDrawables, "mValues"));

            // getDeclaredMethod searches only the runtime class of the table object, not its
            // superclasses.
            Method m = mPreloadedDrawables.getClass().getDeclaredMethod("clear");
            m.setAccessible(true);
            m.invoke(mPreloadedDrawables);
        } catch (Exception e) {
            Log.e("BitmapService", "sPreloadedDrawables e: " + e);
        }
    }

    /**
     * 获取对象私有类型的属性值
     *
     * @return Object    返回对象
     */
    public static Object getPrivateField(Object ins, String name) throws Exception {

        // Only fields declared on the object's own runtime class are found; an inherited field
        // raises NoSuchFieldException.
        Field f = ins.getClass().getDeclaredField(name);

        f.setAccessible(true);
        Object out = f.get(ins);
        return out;
    }

    /**
     * 获取Class私有类型的属性值
     *
     * @param strClassName 类全路径字符串
     * @param strFieldName 属性名称
     * @return Object    返回对象
     */
    public static Object getStaticField(String strClassName, String strFieldName) throws Exception {
        Class<?> ownerClass = Class.forName(strClassName);

        Field field = ownerClass.getDeclaredField(strFieldName);

        field.setAccessible(true);

        // For a static field the argument to get is ignored, so passing the Class object works.
        Object property = field.get(ownerClass);

        return property;
    }
}
