/*
 * Getter-only holder of a progress bar's display state; nothing here sets the fields, so they keep
 * their defaults of 0, null and false unless set elsewhere.
 */
package app.cleaner;

import android.view.View;

/**
 * Model of a ProgressTextBar: bar type, text, progress (0 to 100) and click listener.
 */
public class ProgressTextBarModel extends ItemModel {

	private int type;
	private String text;
	private int progress;
	private boolean highlighted;
	private View.OnClickListener onClickListener;

	public int getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public int getProgress() {
		return progress;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}
}
