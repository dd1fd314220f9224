/*
 * TextView that applies named text styles and, when inflated from XML, resolves several android
 * attributes on its own. getSystemAttrId turns an attribute written as "@" followed by digits into
 * that number, and the XML constructor passes the result to ResourceHelper for the text, hint,
 * background and the four compound drawables. Styles are looked up by name in TextStyles, and
 * styleId remembers the one applied so the same style is not applied twice.
 */
package com.tencent.qqpimsecure.uilib.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import common.LogUtil;
import common.ResourceHelper;
import common.TextStyles;

public class QTextView extends TextView {
    private Context context;
    /**
     * -1 means no style has been applied yet; it is also the value TextStyles returns for an
     * unknown name.
     */
    private int styleId;

    public QTextView(Context context, String styleName) {
        super(context);
        this.styleId = -1;
        this.context = context;
        setTextStyleByName(styleName);
    }

    public QTextView(Context context) {
        super(context);
        this.styleId = -1;
        this.context = context;
    }

    public QTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable drawableLeft = null;
        this.styleId = -1;
        this.context = context;
        String styleType = attrs.getAttributeValue("com.tencent.qqpimsecure", "styletype");
        LogUtil.debug("QTextView", "QTextView styleType " + styleType);
        // A missing or empty styletype attribute keeps the default look.
        if (!(styleType == null || styleType.equals(""))) {
            setTextStyleByName(styleType);
        }
        int resid = getSystemAttrId(attrs, "text");
        if (resid > 0) {
            setText(ResourceHelper.getText(context, resid));
        }
        resid = getSystemAttrId(attrs, "hint");
        if (resid > 0) {
            setHint(ResourceHelper.getText(context, resid));
        }
        // The tag attribute is used as a background resource. It is tried first as a drawable and,
        // if that lookup throws NotFoundException, as a color; if both fail, the background is
        // left unchanged.
        int backGroundID = getSystemAttrId(attrs, "tag");
        LogUtil.debug("QTextView", "QTextView backgroundID " + backGroundID);
        if (backGroundID > 0) {
            try {
                Drawable d = ResourceHelper.getDrawable(context, backGroundID);
                LogUtil.debug("QTextView", "QTextView backgroundID " + backGroundID + " d " + d);
                setBackgroundDrawable(d);
            } catch (Resources.NotFoundException e) {
                try {
                    int color = ResourceHelper.getColor(context, backGroundID);
                    LogUtil.debug("QTextView", "QTextView backgroundID " + backGroundID + " color " + color);
                    setBackgroundColor(color);
                } catch (Resources.NotFoundException e2) {
                }
            }
        }
        int iconId = getSystemAttrId(attrs, "drawableTop");
        // Each side is loaded only when its attribute holds a positive id, and the other sides
        // stay null, which leaves them empty.
        Drawable drawableTop = iconId > 0 ? ResourceHelper.getDrawable(context, iconId) : null;
        iconId = getSystemAttrId(attrs, "drawableBottom");
        Drawable drawableBottom = iconId > 0 ? ResourceHelper.getDrawable(context, iconId) : null;
        iconId = getSystemAttrId(attrs, "drawableRight");
        Drawable drawableRight = iconId > 0 ? ResourceHelper.getDrawable(context, iconId) : null;
        iconId = getSystemAttrId(attrs, "drawableLeft");
        if (iconId > 0) {
            drawableLeft = ResourceHelper.getDrawable(context, iconId);
        }
        setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    private int getSystemAttrId(AttributeSet attrSet, String attrName) {
        String text = attrSet.getAttributeValue("http://schemas.android.com/apk/res/android", attrName);
        LogUtil.debug("TextView", attrName + " TextView getSystemAttrID text " + text);
        int target = 0;
        if (text == null || !text.startsWith("@")) {
            return 0;
        }
        try {
            target = Integer.valueOf((String) text.subSequence(1, text.length())).intValue();
            LogUtil.debug("TextView", attrName + " TextView getSystemAttrID id: " + target);
            return target;
        } catch (NumberFormatException e) {
            LogUtil.debug("TextView", "TextView getSystemAttrID NumberFormatException id: ", e);
            return 0;
        }
    }

    public void setTextStyleByName(String styleName) {
        int style = TextStyles.getStyleId(styleName);
        // An unknown name fails at once with a RuntimeException; a known name whose style is
        // already applied is skipped.
        if (style == -1) {
            throw new RuntimeException("unsupported style name:" + styleName);
        } else if (this.styleId != style) {
            this.styleId = style;
            ResourceHelper.applyTextStyle(this.context, this, this.styleId);
        }
    }
}
