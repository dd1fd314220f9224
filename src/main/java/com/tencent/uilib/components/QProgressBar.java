/*
 * Progress bar whose background, progress drawable and indeterminate drawable can each be named in
 * the custom attribute namespace and resolved through UiHelper.getDrawableByName. Drawing stops
 * before super.onDraw while any of the three is a recycled RecyclableDrawable.
 */
package com.tencent.uilib.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import app.cleaner.RecyclableDrawable;
import app.cleaner.UiHelper;

public class QProgressBar extends ProgressBar {
	protected Context mContext;

	public QProgressBar(Context context) {
		super(context);
		mContext = context;
	}
	
	public QProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		// The background is set even when the lookup returns null, which clears any background
		// from the style.
		if (null != attrs.getAttributeValue("com.tencent.qqpimsecure", "background")) {
			String backgroundName = attrs.getAttributeValue("com.tencent.qqpimsecure", "background");
			this.setBackgroundDrawable(UiHelper.getDrawableByName(context, backgroundName));
		}
		
		if (null != attrs.getAttributeValue("com.tencent.qqpimsecure", "progressDrawable")) {
			String drawableName = attrs.getAttributeValue("com.tencent.qqpimsecure", "progressDrawable");
    		Drawable drawable = UiHelper.getDrawableByName(context, drawableName);
    		// Unlike the background, the two progress drawables are replaced only when a drawable
    		// is found, so an unknown name keeps the styled one.
    		if (drawable != null) {
                this.setProgressDrawable(drawable);
            }
		}
		
		if (null != attrs.getAttributeValue("com.tencent.qqpimsecure", "indeterminateDrawable")) {
			String drawableName = attrs.getAttributeValue("com.tencent.qqpimsecure", "indeterminateDrawable");
    		Drawable drawable = UiHelper.getDrawableByName(context, drawableName);
    		if (drawable != null) {
                this.setIndeterminateDrawable(drawable);
            }
		}
	}

	/**
	 * The three drawables are checked in the order background, progress, indeterminate, and the
	 * first recycled one ends the call.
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
        Drawable progressDrawable = getProgressDrawable();
        if (null != progressDrawable && progressDrawable instanceof RecyclableDrawable) {
            RecyclableDrawable recyclableDrawable = (RecyclableDrawable) progressDrawable;
            if (recyclableDrawable.isRecycled()) {
                return;
            }
        }
        // The indeterminate drawable is checked even in determinate mode, so a recycled one there
        // also blocks drawing.
        Drawable indeterminateDrawable = getIndeterminateDrawable();
        if (null != indeterminateDrawable && indeterminateDrawable instanceof RecyclableDrawable) {
            RecyclableDrawable recyclableDrawable = (RecyclableDrawable) indeterminateDrawable;
            if (recyclableDrawable.isRecycled()) {
                return;
            }
        }
        super.onDraw(canvas);
	}

}
