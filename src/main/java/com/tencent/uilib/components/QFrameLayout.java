/*
 * Frame layout that can take its background and foreground by drawable name from the custom
 * attribute namespace. It skips super.onDraw while either drawable is a RecyclableDrawable
 * reported as recycled.
 */
package com.tencent.uilib.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.cleaner.RecyclableDrawable;
import app.cleaner.UiHelper;

public class QFrameLayout extends FrameLayout {
	protected Context mContext;

	public QFrameLayout(Context context) {
		super(context);
		mContext = context;
	}

	public QFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		// The foreground attribute is read only when a background attribute is present, so a
		// foreground alone is ignored.
		if (null != attrs.getAttributeValue("com.tencent.qqpimsecure", "background")) {
			String bgStr = attrs.getAttributeValue("com.tencent.qqpimsecure", "background");
			
			if(null != bgStr) {
                // A name that resolves to null still reaches setBackgroundDrawable, which clears
                // any background from the style.
                setBackgroundDrawable(UiHelper.getDrawableByName(context, bgStr));
            }
			
			String fgStr = attrs.getAttributeValue("com.tencent.qqpimsecure", "foreground");
			
			if(null != fgStr) {
                setForeground(UiHelper.getDrawableByName(context, fgStr));
            }
		}
	}

	/**
	 * Background is checked before foreground, and either one being recycled ends the call before
	 * super.onDraw. Children are drawn separately through dispatchDraw.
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
        Drawable fgDrawable = this.getForeground();
        if (null != fgDrawable && fgDrawable instanceof RecyclableDrawable) {
            RecyclableDrawable recyclableDrawable = (RecyclableDrawable) fgDrawable;
            if (recyclableDrawable.isRecycled()) {
                return;
            }
        }
        super.onDraw(canvas);
	}

}
