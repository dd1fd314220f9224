/*
 * Linear layout that takes its background by drawable name from the custom attribute namespace. It
 * skips super.onDraw while that background is a recycled RecyclableDrawable.
 */
package com.tencent.uilib.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.cleaner.RecyclableDrawable;
import app.cleaner.UiHelper;

public class QLinearLayout extends LinearLayout {
    public Context mContext;

    public QLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        if (null != attrs.getAttributeValue("com.tencent.qqpimsecure", "background")) {
            this.setBackgroundDrawable(UiHelper.getDrawableByName(context, attrs.getAttributeValue("com.tencent.qqpimsecure", "background")));
        }
    }

    public QLinearLayout(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Only this view's onDraw is skipped. Children are drawn through dispatchDraw, so they still
     * appear.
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
