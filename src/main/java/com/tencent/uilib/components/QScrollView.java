/*
 * Scroll view that takes its background and foreground by drawable name from the custom attribute
 * namespace. It skips super.onDraw while either is a recycled RecyclableDrawable.
 */
package com.tencent.uilib.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.cleaner.RecyclableDrawable;
import app.cleaner.UiHelper;

public class QScrollView extends ScrollView {
	public Context mContext;

	public QScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		if (null != attrs.getAttributeValue("com.tencent.qqpimsecure", "background")) {
		    String bName = attrs.getAttributeValue("com.tencent.qqpimsecure", "background");
			this.setBackgroundDrawable(UiHelper.getDrawableByName(context, bName));
		}
		// Read independently of the background, so a foreground attribute alone is applied. This
		// uses View.setForeground, which the platform provides from API 23.
		if (null != attrs.getAttributeValue("com.tencent.qqpimsecure", "foreground")) {
            String fName = attrs.getAttributeValue("com.tencent.qqpimsecure", "foreground");
            this.setForeground(UiHelper.getDrawableByName(context, fName));
		}
	}

	public QScrollView(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable background = this.getBackground();
		// A recycled background ends the call before the foreground is even looked at.
		if (null != background && background instanceof RecyclableDrawable) {
			RecyclableDrawable recyclableDrawable = (RecyclableDrawable) background;
			if (recyclableDrawable.isRecycled()) {
				return;
			}
		}
		// Same recycled check for the foreground, fetched again through getForeground at each
		// step.
		if (null != this.getForeground()) {
            if (this.getForeground() instanceof RecyclableDrawable) {
                RecyclableDrawable recyclableDrawable = (RecyclableDrawable) this.getForeground();
                if (recyclableDrawable.isRecycled()) {
                    return;
                }
            }
        }
		super.onDraw(canvas);
	}

}
