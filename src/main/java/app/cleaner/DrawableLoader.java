/*
 * Resolves drawables from resource names, colour literals or resource ids, and keeps a per-loader
 * cache on top of the shared DrawableCache. loadByName turns a name into a resource id or a
 * ColorDrawable. loadFromContext and loadFromResources look the id up in resourceCache, and a miss
 * goes through acquireEntry, which obtains a shared entry with this loader as holder. While cache
 * is null every load returns null.
 */
package app.cleaner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.HashMap;

public class DrawableLoader {

    private DrawableCache cache;

    private ArrayList<DrawableCache.CacheEntry> attachedEntries;
    private HashMap<Long, DrawableCache.CacheEntry> resourceCache;

    private String packageName;

    public Drawable loadByName(Context context, String name) {
        Drawable d = null;
        // Accepted forms are "@drawable/x", "@color/x", "#" followed by hex digits, or a bare
        // drawable name.
        if (context != null && name != null && cache != null) {
            Resources res = context.getResources();
            final int id;
            if (name.startsWith("@drawable/")) {
                name = name.substring("@drawable/".length());
                id = res.getIdentifier(name, "drawable", packageName);
            } else if (name.startsWith("@color/")) {
                name = name.substring("@color/".length());
                id = res.getIdentifier(name, "color", packageName);
            } else if (name.startsWith("#")) {
                name = name.substring(1);
                if (name != null) {
                    int hexLen = name.length();
                    // Only 1 to 8 hex digits are accepted; an empty or longer literal returns
                    // null.
                    if (hexLen <= 0 || hexLen >= 9) {
                        return null;
                    }
                    // Six digits get an opaque ff alpha prefix, so "#112233" becomes 0xff112233.
                    if (hexLen == 6) {
                        name = "ff" + name;
                        hexLen = 8;
                    }
                    int color;
                    // Eight digits whose first character is above '7', letters included, exceed
                    // Integer.parseInt's positive range, so the alpha byte is parsed on its own
                    // and shifted: "#80112233" gives 0x80 << 24 | 0x112233 = 0x80112233. Other
                    // lengths are parsed whole as a plain int.
                    if (hexLen == 8 && name.charAt(0) > '7') {
                        color = Integer.parseInt(name.substring(0, 2), 16) << 24 | Integer.parseInt(name.substring(2), 16);
                    } else {
                        color = Integer.parseInt(name, 16);
                    }
                    return new ColorDrawable(color);
                } else {
                    return null;
                }
            } else {
                id = res.getIdentifier(name, "drawable", packageName);
            }
            // getIdentifier returns 0 for an unknown name, and that leaves the result null.
            if (id > 0) {
                d = loadFromResources(context.getResources(), id);
            }
        }
        return d;
    }

    public Drawable loadFromContext(Context context, int resId) {
        if (context != null) {
            Resources resources = context.getResources();
            return loadFromResources(resources, resId);
        }
        return null;
    }

    public Drawable loadFromResources(Resources res, int resId) {
        Drawable d = null;
        if (res != null && resId != 0 && cache != null) {
            // The Resources hash fills the upper 32 bits and the id is added, so the same id from
            // different Resources objects gets a separate key: hash 0x1234 and id 0x7f020001 give
            // 0x000012347f020001.
            final long key = (((long) res.hashCode()) << 32) + resId;
            DrawableCache.CacheEntry entry = resourceCache.get(key);
            if (entry != null) {
                d = entry.mDrawable;
                // On each hit a non-bitmap drawable is replaced by a new instance from its
                // constant state, and that instance is stored back; a bitmap drawable is returned
                // as the same object every time.
                if (d != null && !(d instanceof BitmapDrawable)) {
                    entry.mDrawable = d.getConstantState().newDrawable();
                    d = entry.mDrawable;
                }
                return d;
            }
            final TypedValue value = new TypedValue();
            res.getValue(resId, value, true);
            // Colour resources become a fresh ColorDrawable and bypass both caches.
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return new ColorDrawable(value.data);
            }
            PackageDrawableLoader pdl = new PackageDrawableLoader(res, resId);
            DrawableCache.CacheEntry newEntry = acquireEntry(pdl);
            if (newEntry != null) {
                // The tag stores the same key under which the entry goes into resourceCache.
                newEntry.setTag(key);
                resourceCache.put(key, newEntry);
                d = newEntry.mDrawable;
            }
        }
        return d;
    }

    private DrawableCache.CacheEntry acquireEntry(DrawableSource drawableSource) {
        if (cache != null) {
            DrawableCache.CacheEntry entry = cache.obtain(this, drawableSource);
            if (entry != null) {
                // Each shared entry is recorded once per loader, even when obtain returns it
                // repeatedly.
                if (attachedEntries.indexOf(entry) < 0) {
                    attachedEntries.add(entry);
                }
                return entry;
            }
        }
        return null;
    }

}
