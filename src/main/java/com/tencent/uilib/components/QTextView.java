/*
 * Text view that can take a named text style, a resource-id text and hint, a named background and
 * named compound drawables from XML attributes. setTextStyleByName maps a style name to an id
 * through StyleIdLookup, applies the text appearance and copies any shadow from that style. A
 * static mode, fixed at first construction, decides whether setText swallows two exception types.
 */
package com.tencent.uilib.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import app.cleaner.DeviceVersion;
import app.cleaner.DrawableConfig;
import app.cleaner.Logger;
import app.cleaner.RecyclableDrawable;
import app.cleaner.StyleIdLookup;
import app.cleaner.UiHelper;

public class QTextView extends TextView {
    protected Context mContext;
    /**
     * Last applied style id. It is -1 until a style is set, so the first call always applies.
     */
    private int styleId = -1;
    /**
     * Shared by all instances: -1 means unset, 1 means catch mode and 0 means plain. It is
     * computed once and never recomputed, even after UiHelper becomes initialized.
     */
    private static int safeTextMode = -1;

    public QTextView(Context context) {
        super(context);
        initSafeTextMode();
        mContext = context;
    }

    /**
     * Returns null when the attribute is absent, which leaves that side without a drawable. It
     * reads mContext, so it must run after the constructor assigns it.
     */
    private Drawable loadDrawableAttr(AttributeSet attrs, String attrStr) {
        Drawable d = null;
        String drawableName = attrs.getAttributeValue("com.tencent.qqpimsecure", attrStr);
        if(null != drawableName) {
            d = UiHelper.getDrawableByName(mContext, drawableName);
            Logger.logInfo("QEditText", attrStr + " QEditText  drawable " + d);
        }
        return d;
    }

    public QTextView(Context context, String styleType) {
        super(context);
        initSafeTextMode();
        mContext = context;
        this.setTextStyleByName(styleType);
    }

    private int readResourceIdAttr(AttributeSet attrs, String key) {
        String textStr = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", key);
        Logger.logInfo("TextView", key + " TextView getSystemAttrID text " + textStr);
        int id = 0;
        if (textStr != null && textStr.startsWith("@")) {
            try {
                id = Integer.valueOf((String) textStr.subSequence(1, textStr.length()));
                Logger.logInfo("TextView", key + " TextView getSystemAttrID id: " + id);
            } catch (NumberFormatException e) {
                Logger.logError("TextView", "TextView getSystemAttrID NumberFormatException id: ", e);
                return 0;
            }
        } else {
            return 0;
        }
        return id;

    }

    public QTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSafeTextMode();
        mContext = context;
        String styleType = attrs.getAttributeValue("com.tencent.qqpimsecure", "styletype");
        Logger.logInfo("QTextView", "QTextView styleType " + styleType);
        // An empty style name is treated as absent. An unknown non-empty name throws from
        // setTextStyleByName.
        if (styleType != null && !styleType.equals("")) {
            setTextStyleByName(styleType);
        }
        int textId = readResourceIdAttr(attrs, "text");
        // Only a resolved id replaces the text. Literal XML text has already been applied by the
        // superclass constructor.
        if (textId > 0) {
            setText(UiHelper.getAppString(mContext, textId));
        }

        int hintId = readResourceIdAttr(attrs, "hint");
        if ( hintId > 0) {
            setHint(UiHelper.getAppString(mContext, hintId));
        }

        String backgroundName = attrs.getAttributeValue("com.tencent.qqpimsecure", "background");
        Logger.logInfo("QTextView", "jordan QTextView bgStr: " + backgroundName);
        if (null != backgroundName) {
            this.setBackgroundDrawable(UiHelper.getDrawableByName(mContext, backgroundName));
        }
        
        // Compound drawables come from the custom attributes only when recycling is enabled. All
        // four are set together, so any unnamed side ends up empty.
        if (DrawableConfig.enableRecycling) {
            this.setCompoundDrawablesWithIntrinsicBounds(loadDrawableAttr(attrs, "drawableLeft"),
                    loadDrawableAttr(attrs, "drawableTop"),
                    loadDrawableAttr(attrs, "drawableRight"),
                    loadDrawableAttr(attrs, "drawableBottom"));
        }
    }

    /**
     * Returns early in the layout editor. Otherwise it looks up the id, throws RuntimeException on
     * -1, and stops when the id equals the current one.
     */
    public void setTextStyleByName(String styleType) {
        if (isInEditMode()) {
            return;
        }
        int styleId = StyleIdLookup.getStyleId(styleType);
        if (styleId == -1) {
            throw new RuntimeException("unsupported style name:" + styleType);
        }
        if (this.styleId != styleId) {
            this.styleId = styleId;
            UiHelper.setTextAppearance(mContext, this, styleId);
            // Reads the four shadow attributes in the order listed, so indices 0 to 3 are color,
            // dx, dy and radius.
            TypedArray a = mContext.obtainStyledAttributes(styleId, new int[] {
                android.R.attr.shadowColor,
                android.R.attr.shadowDx,
                android.R.attr.shadowDy,
                android.R.attr.shadowRadius});
            int shadowcolor = a.getColor(0, 0);
            float dx = a.getFloat(1, 0);
            float dy = a.getFloat(2, 0);
            float radius = a.getFloat(3, 0);
            // The TypedArray has to be recycled once the values are read.
            a.recycle();
            // A color of 0, the default when the style has no shadow, leaves any current shadow as
            // it is instead of clearing it.
            if (shadowcolor != 0) {
                setShadowLayer(radius, dx, dy, shadowcolor);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable background = this.getBackground();
        if (null != background && background instanceof RecyclableDrawable) {
            RecyclableDrawable recyclableDrawable = (RecyclableDrawable) background;
            if (recyclableDrawable.isRecycled()) {
                return;
            }
        }
        super.onDraw(canvas);
    }
    
    // On API 17 without initialization, setText exceptions are caught instead of thrown
    private static void initSafeTextMode() {
        // The result depends on UiHelper's initialization state only at the first constructor call
        // that reaches here.
        if (safeTextMode == -1) {
            if (!UiHelper.getInitialized() && DeviceVersion.getSdkInt() == Build.VERSION_CODES.JELLY_BEAN_MR1) {
                safeTextMode = 1;
            } else {
                safeTextMode = 0;
            }
        }
    }
    
    @Override
    public void setText(CharSequence text, BufferType type) {
        // In mode 1 only StringIndexOutOfBoundsException and NumberFormatException are caught and
        // printed; any other exception still propagates.
        if (safeTextMode == 1) {
            try {
                super.setText(text, type);
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        } else {
            super.setText(text, type);
        }
    }
}
