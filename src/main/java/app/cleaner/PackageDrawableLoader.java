/*
 * Creates the drawable for one resource id from a given Resources, either through
 * Resources.getDrawable or, when recycling is enabled, by loading it itself. Its own loading
 * decodes image files into recyclable bitmap or nine-patch drawables and parses selector and
 * animation-list XML item by item, collecting each item's bitmap into the container so it can
 * recycle them together. Framework attribute ids needed for that parsing are read by reflection on
 * the first XML load and kept in static fields shared by all instances, together with the density
 * used for decoding. Other XML drawables still go to Resources.getDrawable.
 */
package app.cleaner;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PackageDrawableLoader extends DrawableSource{

    /**
     * Resource id this loader builds; also its hash code.
     */
    private int resId;
    private Resources mResources;

    public PackageDrawableLoader(Resources resource, int resId) {
        mResources = resource;
        this.resId = resId;
    }

    /**
     * Two loaders with the same id and an equal Resources are equal, so hashing on the id alone
     * stays consistent with equals.
     */
    public int hashCode() {
        return resId;
    }

    public boolean equals(Object obj) {
        if(obj != null && obj instanceof PackageDrawableLoader) {
            PackageDrawableLoader desc = (PackageDrawableLoader)obj;
            return desc.resId == resId && desc.mResources.equals(mResources);
        }
        return false;
    }

    @Override
    public Drawable createDrawable() {
        // With recycling off the platform loads the drawable, so none of the Recyclable types or
        // their bitmap ownership come into play.
        if (!DrawableConfig.enableRecycling) {
            return mResources.getDrawable(resId);
        }

        // nest false marks a top-level load, the only level at which XML files are parsed.
        return loadDrawable(resId, false);
    }

    /**
     * Returns null for color values, non-file values, empty or unsupported XML, nested XML and
     * undecodable images; errors are rethrown only when UiHelper.getInitialized() is true. nest is
     * true when called for an item inside a selector or animation list.
     */
    private Drawable loadDrawable(int resId, boolean nest) {

        Drawable drawable = null;
        AssetManager mAssets = mResources.getAssets();

        final TypedValue value = new TypedValue();
        // Resolving references follows aliases to the final value, whose string is the file path
        // and whose asset cookie tells which asset source holds that file.
        mResources.getValue(resId, value, true);

        Logger.logInfo("PackageResourceDrawableDesc", "summer loadDrawable value.resourceId: " + value.resourceId +
                " value.string: " + value.string + " value.type: " + value.type + " value.data: " + value.data);

        // Color values are not handled here, so the method returns null for them.
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {

            // color values are not loaded as drawables
        } else if (value.string == null) {
            Logger.logInfo("PackageResourceDrawableDesc", "summer Resource is not a ColorStateList (color or path): " + value);
        } else {
            final String fileName = value.string.toString();

            // Files ending in .xml are parsed; any other file is decoded as an image.
            if (fileName.endsWith(".xml")) {

                // XML inside a selector or animation item is logged and returns null, which makes
                // the caller skip that item.
                if (nest) {
                    Logger.logDebug("PackageResourceDrawableDesc", "summer not support nest - xml resourceId： " + resId);
                } else {

                    //  确保需要的属性已经初始化
                    if (attrDrawable == -1) {
                        // -1 means the framework ids have not been read yet; if the drawable
                        // attribute id cannot be found it stays -1, so the whole lookup runs again
                        // on the next XML load.
                        loadStyleables();
                    }

                    // 读取文件，解析显示
                    XmlResourceParser parser = mResources.getXml(resId);
                    int type;

                    // The loop below skips leading events such as START_DOCUMENT and whitespace
                    // text; END_DOCUMENT stops it on a file with no element.
                    try {
                        // 找到xml节点第一个有效的元素
                        while ((type=parser.next()) != XmlPullParser.START_TAG &&
                                type != XmlPullParser.END_DOCUMENT) {
                            // Empty loop
                        }

                        if (type != XmlPullParser.START_TAG) {
                            Logger.logDebug("PackageResourceDrawableDesc", "summer No start tag found for selector resource ID #0x" +
                                    Integer.toHexString(resId));
                            return drawable;
                        }

                        // 创建drawable
                        final String name = parser.getName();

                        // Only selector and animation-list are rebuilt with recyclable containers;
                        // layer-list and shape go to Resources.getDrawable and are not recyclable,
                        // and any other root tag returns null.
                        if ("selector".equals(name)) {
                            drawable = loadSelector(resId, parser);
                        } else if ("animation-list".equals(name)) {
                            drawable = loadAnimation(resId, parser);
                        } else if ("layer-list".equals(name)) {
                            drawable = mResources.getDrawable(resId);
                        } else if (name.equals("shape")) {
                            drawable = mResources.getDrawable(resId);
                        }
                        else {
                            Logger.logDebug("PackageResourceDrawableDesc", "summer invalid drawable tag: " + name +
                                    " resource ID #0x" + Integer.toHexString(resId));
                            return drawable;
                        }
                    } catch (Exception e) {
                        // A parse failure becomes a NotFoundException naming the file and hex id,
                        // with the original as cause, only when UiHelper.getInitialized() is true;
                        // otherwise null is returned.
                        if (UiHelper.getInitialized()) {
                            Resources.NotFoundException exception = new Resources.NotFoundException("File " + fileName +
                                    " from drawable resource ID #0x" + Integer.toHexString(resId));
                            exception.initCause(e);
                            throw exception;
                        }
                        drawable = null;
                    } finally {
                        // Runs on every exit from the try, including the early returns for a
                        // missing or unknown root tag.
                        parser.close();
                    }
                }
            } else {
                try {
                    // openNonAsset is reached by reflection and made accessible, then called with
                    // the value's asset cookie, the file path and streaming access to open the
                    // file from that asset source.
                    final Method openAssetMethod = mAssets.getClass().getDeclaredMethod("openNonAsset", new Class[] { int.class, String.class, int.class } );
                    openAssetMethod.setAccessible(true);
                    final InputStream inputStream = (InputStream) openAssetMethod.invoke(mAssets, value.assetCookie, fileName, AssetManager.ACCESS_STREAMING);
                    if (inputStream != null) {
                        Rect padding = new Rect();
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // Decoding targets the static density: 160 until loadStyleables has read
                        // the device density.
                        opts.inScreenDensity = density;
                        // decodeResourceStream scales by the density recorded in value and fills
                        // padding from a nine-patch image's padding data.
                        Bitmap bm = BitmapFactory.decodeResourceStream(mResources, value, inputStream, padding, opts);

                        if (bm != null) {
                            byte[] ninePatchChunk = bm.getNinePatchChunk();
                            // An image carrying a valid nine-patch chunk keeps its stretch data
                            // and padding; any other image becomes a plain bitmap drawable. A null
                            // bitmap leaves drawable null.
                            if (ninePatchChunk != null && NinePatch.isNinePatchChunk(ninePatchChunk) ) {
                                drawable = new RecyclableNinePatchDrawable(mResources, bm, ninePatchChunk, padding, fileName);
                            } else {
                                drawable = new RecyclableBitmapDrawable(mResources, bm);
                            }
                        }

                        inputStream.close();
                    }
                }  catch (Exception e) {
                    // Same rule as the XML branch: rethrow with the file and id only when
                    // UiHelper.getInitialized() is true, otherwise the exception is dropped.
                    if (UiHelper.getInitialized()) {
                        Resources.NotFoundException exception = new Resources.NotFoundException("File " + fileName +
                                " from drawable resource ID #0x" + Integer.toHexString(resId));
                        exception.initCause(e);
                        throw exception;
                    }
                }
            }
        }

        return drawable;
    }

    /**
     * Builds a recyclable state list from the <selector> the parser stands on. Only direct <item>
     * children whose drawable attribute points to an image are added; the items' bitmaps are
     * attached at the end so the container can draw and recycle them. Any exception is logged and
     * the drawable built so far is returned, not null.
     */
    private RecyclableStateListDrawable loadSelector(int resId , XmlPullParser parser) {

        RecyclableStateListDrawable qStateListDrawable = null;

        try {
            qStateListDrawable = new RecyclableStateListDrawable(null);

            final ArrayList<Bitmap> groupBitmaps = new ArrayList<Bitmap>();

            final AttributeSet attrs = Xml.asAttributeSet(parser);

            // Null when the framework styleable could not be read; then visibility and dither keep
            // the drawable's own defaults.
            if (stateListStyleable != null) {
                final TypedArray a = mResources.obtainAttributes(attrs, stateListStyleable);

                // Visibility defaults to its current value and dither to true when the attribute
                // is absent.
                qStateListDrawable.setVisible(a.getBoolean(stateListVisible, qStateListDrawable.isVisible()), false);
                qStateListDrawable.setDither(a.getBoolean(stateListDither, true));

                a.recycle();
            }

            // innerDepth is the depth of the selector's direct children. The loop ends at
            // END_DOCUMENT or at an END_TAG shallower than that, which is the selector's own
            // close: with <selector> at depth 1, items are at depth 2 and </selector> reports
            // depth 1.
            int innerDepth = parser.getDepth() + 1;
            int depth;
            int type;

            while (((type = parser.next()) != XmlPullParser.END_DOCUMENT) &&
                    ((depth = parser.getDepth()) >= innerDepth ||
                            type != XmlPullParser.END_TAG)) {

                if (type != XmlPullParser.START_TAG) {
                    continue;
                }

                // Tags nested inside an item and non-item children are skipped.
                if (depth > innerDepth || parser.getName() == null ||
                        !parser.getName().equals("item")) {
                    continue;
                }

                int drawableRes = 0;

                int i;
                int j = 0;
                // attrs wraps the parser, so it reads the attributes of the current item.
                final int numAttrs = attrs.getAttributeCount();
                int[] states = new int[numAttrs];
                // Each framework attribute becomes either the drawable reference or a state: its
                // id when true, its negated id when false. For example state_pressed="true" adds
                // +id and state_enabled="false" adds -id. Scanning stops at the first attribute
                // without a resource id.
                for (i = 0; i < numAttrs; i++) {
                    final int stateResId = attrs.getAttributeNameResource(i);
                    if (stateResId == 0) break;
                    if (stateResId == attrDrawable) {
                        drawableRes = attrs.getAttributeResourceValue(i, 0);
                    } else {
                        states[j++] = attrs.getAttributeBooleanValue(i, false) ? stateResId : -stateResId;
                    }
                }
                // Cuts the array down to the j states actually filled.
                states = StateSet.trimStateSet(states, j);

                Drawable dr = null;
                if (drawableRes != 0) {

                    // Loaded with nest true, so an item pointing at XML, or at a resource that
                    // fails to load, returns null and is skipped.
                    dr = loadDrawable(drawableRes, true);
                    if (dr == null) {
                        continue;
                    }

                    // Keeping the item's bitmap lets the container recycle it later.
                    if (dr instanceof RecyclableBitmapDrawable) {
                        groupBitmaps.add(((RecyclableBitmapDrawable) dr).getBitmap());
                    } else if (dr instanceof RecyclableNinePatchDrawable) {
                        groupBitmaps.add(((RecyclableNinePatchDrawable) dr).getBitmap());
                    }
                }

                if (dr != null) {
                    qStateListDrawable.addState(states, dr);
                }
            }

            // setBitmaps is only called when at least one bitmap was collected.
            final int count = groupBitmaps.size();
            if (count > 0) {
                Bitmap[] bitmaps = groupBitmaps.toArray(new Bitmap[count]);
                qStateListDrawable.setBitmaps(bitmaps);
            }
        } catch (Exception ex) {
            Logger.logDebug("PackageResourceDrawableDesc", "summer loadDrawableFromRes selector resource ID #0x" + Integer.toHexString(resId) + " exception: " + ex);
        }

        return qStateListDrawable;

    }

    /**
     * Builds a recyclable animation from the <animation-list> the parser stands on, using the same
     * depth walk and item rules as loadSelector. Returns null when the item styleable was not
     * read; otherwise any exception, including a missing duration, is logged and the frames added
     * so far are returned.
     */
    private RecyclableAnimationDrawable loadAnimation(int resId, final XmlPullParser parser) {

        RecyclableAnimationDrawable qAnimationDrawable = null;

        if (animationItemStyleable == null) {
            return qAnimationDrawable;
        }

        try {

            qAnimationDrawable = new RecyclableAnimationDrawable(null);

            final ArrayList<Bitmap> groupBitmaps = new ArrayList<Bitmap>();

            final AttributeSet attrs = Xml.asAttributeSet(parser);

            if (animationStyleable != null) {
                final TypedArray a = mResources.obtainAttributes(attrs, animationStyleable);

                qAnimationDrawable.setVisible(a.getBoolean(animationVisible, qAnimationDrawable.isVisible()), false);
                // oneshot defaults to false, so the animation loops unless the XML says otherwise.
                qAnimationDrawable.setOneShot(a.getBoolean(animationOneshot, false));

                a.recycle();
            }

            int innerDepth = parser.getDepth()+1;
            int depth;
            int type;

            while (((type=parser.next()) != XmlPullParser.END_DOCUMENT) &&
                    ((depth=parser.getDepth()) >= innerDepth ||
                            type != XmlPullParser.END_TAG)) {

                if (type != XmlPullParser.START_TAG) {
                    continue;
                }

                if (depth > innerDepth || parser.getName() == null ||
                        !parser.getName().equals("item")) {
                    continue;
                }

                TypedArray a = mResources.obtainAttributes(attrs, animationItemStyleable);
                // -1 marks a missing duration; the throw ends parsing of the whole list through
                // the catch below, not just this item. For example, with items A (100 ms), B (no
                // duration) and C, only A is added.
                int duration = a.getInt(animationItemDuration, -1);
                if (duration < 0) {
                    throw new XmlPullParserException(parser.getPositionDescription() +
                            ": <item> tag requires a 'duration' attribute");
                }

                // Frame drawable reference; 0 when the item has none, in which case no frame is
                // added.
                int drawableRes = a.getResourceId(animationItemDrawable, 0);
                a.recycle();

                Drawable dr = null;
                if (drawableRes != 0) {

                    dr = loadDrawable(drawableRes, true);
                    if (dr == null) {
                        continue;
                    }

                    if (dr instanceof RecyclableBitmapDrawable) {
                        groupBitmaps.add(((RecyclableBitmapDrawable) dr).getBitmap());
                    } else if (dr instanceof RecyclableNinePatchDrawable) {
                        groupBitmaps.add(((RecyclableNinePatchDrawable) dr).getBitmap());
                    }
                }

                if (dr != null) {
                    qAnimationDrawable.addFrame(dr, duration);

                    // register callback for each frame drawable
                    dr.setCallback(qAnimationDrawable);
                }
            }

            final int count = groupBitmaps.size();
            if (count > 0) {
                Bitmap[] bitmaps = groupBitmaps.toArray(new Bitmap[count]);
                qAnimationDrawable.setBitmaps(bitmaps);
            }
        }
        catch (Exception ex) {
            Logger.logDebug("PackageResourceDrawableDesc", "summer loadDrawableFromRes animtion-list resource ID #0x" + Integer.toHexString(resId) + " exception: " + ex);
        }

        return qAnimationDrawable;
    }

    /**
     * Names of the framework's internal resource classes, read by reflection in loadStyleables.
     */
    private static final String CLASS_STYLEABLE              = "com.android.internal.R$styleable";
    private static final String CLASS_ATTR                   = "com.android.internal.R$attr";
    /**
     * Framework styleable arrays, null until read; a lookup that fails leaves its array null.
     */
    private static int[] drawableStyleable;
    private static int[] stateListStyleable;
    private static int[] animationStyleable;
    private static int[] animationItemStyleable;
    private static int[] layerItemStyleable;
    /**
     * Density passed to image decoding; 160 until replaced by DisplayMetrics.DENSITY_DEVICE.
     */
    private static int density = 160;

    /**
     * Indexes and ids from the internal classes; -1 means not read. attrDrawable also serves as
     * the flag that loadStyleables still has to run.
     */
    private static int attrDrawable = -1;
    private static int drawableVisible = -1;
    private static int stateListVisible = -1;
    private static int stateListDither = -1;
    private static int animationVisible = -1;
    private static int animationOneshot = -1;
    private static int animationItemDuration = -1;
    private static int animationItemDrawable = -1;
    private static int layerItemDrawable = -1;
    private static int layerItemId = -1;

    /**
     * Each field is read in its own try block, so a missing field leaves only that value at its
     * default while the rest still load; a null result also keeps the default. It runs again on
     * each XML load while attrDrawable is still -1, re-reading every field.
     */
    private static void loadStyleables() {

        Object fieldObject = null;

        try {
            fieldObject = DrawableCache.getStaticField(CLASS_ATTR, "drawable");
            if (fieldObject != null) {
                attrDrawable = ((Integer) fieldObject).intValue();
            }
        }
        catch (Exception ex) {
            Logger.logDebug("PackageResourceDrawableDesc", ex);
        }

        try {
            fieldObject = DrawableCache.getStaticField(CLASS_STYLEABLE, "Drawable");
            if (fieldObject != null) {
                drawableStyleable = (int[]) fieldObject;
            }
        }
        catch (Exception ex) {
            Logger.logDebug("PackageResourceDrawableDesc", ex);
        }

        try {
            fieldObject = DrawableCache.getStaticField(CLASS_STYLEABLE, "Drawable_visible");
            if (fieldObject != null) {
                drawableVisible = ((Integer) fieldObject).intValue();
            }
        }
        catch (Exception ex) {
            Logger.logDebug("PackageResourceDrawableDesc", ex);
        }

        try {
            fieldObject = DrawableCache.getStaticField(CLASS_STYLEABLE, "StateListDrawable");
            if (fieldObject != null) {
                stateListStyleable = (int[]) fieldObject;
            }
        }
        catch (Exception ex) {
            Logger.logDebug("PackageResourceDrawableDesc", ex);
        }

        try {
            fieldObject = DrawableCache.getStaticField(CLASS_STYLEABLE, "StateListDrawable_visible");
            if (fieldObject != null) {
                stateListVisible = ((Integer) fieldObject).intValue();
            }
        }
        catch (Exception ex) {
            Logger.logDebug("PackageResourceDrawableDesc", ex);
        }

        try {
            fieldObject = DrawableCache.getStaticField(CLASS_STYLEABLE, "StateListDrawable_dither");
            if (fieldObject != null) {
                stateListDither = ((Integer) fieldObject).intValue();
            }
        }
        catch (Exception ex) {
            Logger.logDebug("PackageResourceDrawableDesc", ex);
        }

        try {
            fieldObject = DrawableCache.getStaticField(CLASS_STYLEABLE, "AnimationDrawable");
            if (fieldObject != null) {
                animationStyleable = (int[]) fieldObject;
            }
        }
        catch (Exception ex) {
            Logger.logDebug("PackageResourceDrawableDesc", ex);
        }

        try {
            fieldObject = DrawableCache.getStaticField(CLASS_STYLEABLE, "AnimationDrawable_visible");
            if (fieldObject != null) {
                animationVisible = ((Integer) fieldObject).intValue();
            }
        }
        catch (Exception ex) {
            Logger.logDebug("PackageResourceDrawableDesc", ex);
        }

        try {
            fieldObject = DrawableCache.getStaticField(CLASS_STYLEABLE, "AnimationDrawable_oneshot");
            if (fieldObject != null) {
                animationOneshot = ((Integer) fieldObject).intValue();
            }
        }
        catch (Exception ex) {
            Logger.logDebug("PackageResourceDrawableDesc", ex);
        }

        try {
            fieldObject = DrawableCache.getStaticField(CLASS_STYLEABLE, "AnimationDrawableItem");
            if (fieldObject != null) {
                animationItemStyleable = (int[]) fieldObject;
            }
        }
        catch (Exception ex) {
            Logger.logDebug("PackageResourceDrawableDesc", ex);
        }

        try {
            fieldObject = DrawableCache.getStaticField(CLASS_STYLEABLE, "AnimationDrawableItem_duration");
            if (fieldObject != null) {
                animationItemDuration = ((Integer) fieldObject).intValue();
            }
        }
        catch (Exception ex) {
            Logger.logDebug("PackageResourceDrawableDesc", ex);
        }

        try {
            fieldObject = DrawableCache.getStaticField(CLASS_STYLEABLE, "AnimationDrawableItem_drawable");
            if (fieldObject != null) {
                animationItemDrawable = ((Integer) fieldObject).intValue();
            }
        }
        catch (Exception ex) {
            Logger.logDebug("PackageResourceDrawableDesc", ex);
        }

        try {
            fieldObject = DrawableCache.getStaticField(CLASS_STYLEABLE, "LayerDrawableItem");
            if (fieldObject != null) {
                layerItemStyleable = (int[]) fieldObject;
            }
        }
        catch (Exception ex) {
            Logger.logDebug("PackageResourceDrawableDesc", ex);
        }

        try {
            fieldObject = DrawableCache.getStaticField(CLASS_STYLEABLE, "LayerDrawableItem_drawable");
            if (fieldObject != null) {
                layerItemDrawable = ((Integer) fieldObject).intValue();
            }
        }
        catch (Exception ex) {
            Logger.logDebug("PackageResourceDrawableDesc", ex);
        }

        try {
            fieldObject = DrawableCache.getStaticField(CLASS_STYLEABLE, "LayerDrawableItem_id");
            if (fieldObject != null) {
                layerItemId = ((Integer) fieldObject).intValue();
            }
        }
        catch (Exception ex) {
            Logger.logDebug("PackageResourceDrawableDesc", ex);
        }

        // The device density is read the same way, by name from DisplayMetrics.
        try {
            fieldObject = DrawableCache.getStaticField(DisplayMetrics.class.getName(),
                    "DENSITY_DEVICE");
            if (fieldObject != null) {
                density = ((Integer)fieldObject).intValue();
            }
        }
        catch (Exception ex) {
            Logger.logDebug("PackageResourceDrawableDesc", ex);
        }

        Logger.logInfo("PackageResourceDrawableDesc",
                "summer DENSITY_DEVICE: " + density +
                        " mAndroid_Internal_Atrr_Drawable: " + attrDrawable +
                        " mAndroid_Internal_Attr_StateListDrawable: " + stateListStyleable +
                        " mAndroid_Internal_Styleable_StateListDrawable_visible: " + stateListVisible +
                        " mAndroid_Internal_Styleable_StateListDrawable_dither: " + stateListDither +
                        " mAndroid_Internal_Attr_AnimationDrawable: " + animationStyleable +
                        " mAndroid_Internal_Styleable_AnimationDrawable_visible: " + animationVisible +
                        " mAndroid_Internal_Styleable_AnimationDrawable_oneshot: " + animationOneshot
        );

    }

}
