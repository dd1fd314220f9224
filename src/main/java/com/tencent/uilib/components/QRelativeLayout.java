/*
 * Relative layout base that takes its background by drawable name from the custom attribute
 * namespace and skips super.onDraw while that background is a recycled RecyclableDrawable. QButton
 * extends it and uses its mContext.
 */
package com.tencent.uilib.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.cleaner.RecyclableDrawable;
import app.cleaner.UiHelper;

public class QRelativeLayout extends RelativeLayout {
	/**
	 * Set in every constructor, so subclasses such as QButton can use it right after super
	 * returns.
	 */
	protected Context mContext;

	public QRelativeLayout(Context context) {
		super(context);
		mContext = context;
	}

	public QRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		if (null != attrs.getAttributeValue("com.tencent.qqpimsecure", "background")) {
			this.setBackgroundDrawable(UiHelper.getDrawableByName(context, attrs.getAttributeValue("com.tencent.qqpimsecure", "background")));
		}
	}

	/**
	 * Same background handling as the two-argument constructor, for inflation with a default
	 * style.
	 */
	public QRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        mContext = context;
        if (null != attrs.getAttributeValue("com.tencent.qqpimsecure", "background")) {
            this.setBackgroundDrawable(UiHelper.getDrawableByName(context, attrs.getAttributeValue("com.tencent.qqpimsecure", "background")));
        }
    }

	/**
	 * An early return skips only this view's onDraw. Children still go through dispatchDraw.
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
