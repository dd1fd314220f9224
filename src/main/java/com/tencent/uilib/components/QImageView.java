/*
 * Image view that loads its background and image by drawable name from the custom attribute
 * namespace and starts an animated image as it is set. It skips super.onDraw while the background
 * or the image is a recycled RecyclableDrawable.
 */
package com.tencent.uilib.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.cleaner.RecyclableAnimationDrawable;
import app.cleaner.RecyclableDrawable;
import app.cleaner.UiHelper;

public class QImageView extends ImageView {
	protected Context mContext;

	public QImageView(Context context) {
		super(context);
		mContext = context;
	}

	public QImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		// Each of the two attributes is optional and read on its own.
		if (null != attrs.getAttributeValue("com.tencent.qqpimsecure", "background")) {
			this.setBackgroundDrawable(UiHelper.getDrawableByName(context, attrs.getAttributeValue("com.tencent.qqpimsecure", "background")));
		}

		if (null != attrs.getAttributeValue("com.tencent.qqpimsecure", "src")) {
		
			String drawableName = attrs.getAttributeValue("com.tencent.qqpimsecure", "src");
    		Drawable drawable = UiHelper.getDrawableByName(context, drawableName);
			// A RecyclableAnimationDrawable is started before it is set. Both branches set the
			// drawable, so any other type, and null, is set unchanged.
			if (drawable instanceof RecyclableAnimationDrawable) {
				RecyclableAnimationDrawable animationDrawable = (RecyclableAnimationDrawable) drawable;
				animationDrawable.start();
				this.setImageDrawable(drawable);
			} else {
                this.setImageDrawable(drawable);
            }
		}
	}

	/**
	 * The background check comes first. A recycled background or a recycled image drawable stops
	 * super.onDraw, so the image is not drawn in either case.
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
        Drawable drawable = this.getDrawable();
        if (null != drawable && drawable instanceof RecyclableDrawable) {
            RecyclableDrawable recyclableDrawable = (RecyclableDrawable) drawable;
            if (recyclableDrawable.isRecycled()) {
                return;
            }
        }
        super.onDraw(canvas);
	}

}
