/*
 * Web view that takes its background by drawable name from the custom attribute namespace and
 * skips super.onDraw while that background is a recycled RecyclableDrawable.
 */
package com.tencent.uilib.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.webkit.WebView;

import app.cleaner.RecyclableDrawable;
import app.cleaner.UiHelper;

public class QWebView extends WebView {
	protected Context mContext;

	public QWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		if (null != attrs.getAttributeValue("com.tencent.qqpimsecure", "background")) {
            String bName = attrs.getAttributeValue("com.tencent.qqpimsecure", "background");
			this.setBackgroundDrawable(UiHelper.getDrawableByName(context, bName));
		}
	}

	public QWebView(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * The early return skips the whole web content draw, not just the background.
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
