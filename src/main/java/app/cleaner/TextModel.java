/*
 * Holds the text, text color and View click listener of one text element on top of ItemModel's
 * shared state.
 */
package app.cleaner;

import android.view.View;

/**
 * setText and setOnClickListener always mark the model dirty; setTextColor does so only when the
 * color actually changes.
 */
public class TextModel extends ItemModel {

	private CharSequence text;
	private boolean mRunning = false;
	private int textColor;
	private View.OnClickListener clickListener;


	/**
	 * A new model starts dirty, because ItemModel initializes the flag to true.
	 */
	public TextModel(CharSequence text, int textColor, View.OnClickListener onClickListener) {
		this.text = text;
		this.textColor = textColor;
		this.clickListener = onClickListener;
	}


	public CharSequence getText() {
		return text;
	}

	public void setText(CharSequence text) {
		this.text = text;
		dirty = true;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int color) {
		if (this.textColor != color) {
			this.textColor = color;
			dirty = true;
		}
	}

    public Object getExtra() {
        return extra;
    }

    private Object extra;

    public boolean isRunning() {
        return mRunning;
    }

	/**
	 * This View listener is separate from ItemModel's ViewCallback, which getClickCallback
	 * returns.
	 */
	public View.OnClickListener getClickListener() {
		return clickListener;
	}

	public void setOnClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		dirty = true;
	}

}
