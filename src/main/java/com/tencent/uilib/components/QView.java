/*
 * Plain view that takes its background by drawable name from the custom attribute namespace and
 * skips super.onDraw while that background is a recycled RecyclableDrawable.
 */
package com.tencent.uilib.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.cleaner.RecyclableDrawable;
import app.cleaner.UiHelper;

public class QView extends View {
    protected Context mContext;

    public QView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // The lookup runs only when the attribute is present, and a name that resolves to null
        // clears the styled background.
        if (null != attrs.getAttributeValue("com.tencent.qqpimsecure", "background")) {
            this.setBackgroundDrawable(UiHelper.getDrawableByName(context, attrs.getAttributeValue("com.tencent.qqpimsecure", "background")));
        }
    }

    /**
     * Same background handling as the two-argument constructor, for inflation with a default
     * style.
     */
    public QView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        if (null != attrs.getAttributeValue("com.tencent.qqpimsecure", "background")) {
            this.setBackgroundDrawable(UiHelper.getDrawableByName(context, attrs.getAttributeValue("com.tencent.qqpimsecure", "background")));
        }
    }

    public QView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Returns before super.onDraw when the background is a recycled RecyclableDrawable; any other
     * or missing background draws normally.
     */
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

}
