/*
 * Text model that names a style for its view instead of carrying colours, plus a single-line flag.
 */
package app.cleaner;

import android.graphics.drawable.Drawable;

/**
 * Text model of a TextElement: the text and the name of its StyleIdLookup style. Not a view. The
 * text colour stays 0, so the style's colour is kept.
 */
public class StyledTextModel extends TextModel {

	/**
	 * Has no setter, so the style stays the one given to the constructor.
	 */
	private String textStyleName;
	/**
	 * Defaults to false, so the text wraps unless setSingleLine(true) is called before the view is
	 * created.
	 */
	private boolean singleLine;

	public StyledTextModel(CharSequence text, String textStyleName) {
		super(text, 0, null);
		this.textStyleName = textStyleName;
	}

	public String getTextStyleName() {
		return textStyleName;
	}

	public boolean isSingleLine() {
		return singleLine;
	}

	/**
	 * Read only when the view is created.
	 */
	public void setSingleLine(boolean singleLine) {
		this.singleLine = singleLine;
	}

	/**
	 * No row sets a background, so the view keeps its own.
	 */
	public Drawable getBackgroundDrawable() {
		return null;
	}
}
