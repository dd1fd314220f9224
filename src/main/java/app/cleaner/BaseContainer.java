/*
 * Base of a page: subclasses build their view tree on the stored context and return its root from
 * getPageView, with the title and type kept beside it.
 */
package app.cleaner;

import android.content.Context;
import android.view.View;

/**
 * A page: one view tree built on a context, with a title and a page type.
 */
public abstract class BaseContainer {

	protected Context mContext;
	protected String pageTitle;
	protected int pageType;

	protected BaseContainer(Context context) {
		mContext = context;
	}

	/**
	 * The root view of the page, to be set as an activity's content.
	 */
	public abstract View getPageView();

	/**
	 * Adds a view into the page's content; where and how it is placed is left to the subclass.
	 */
	protected abstract void addContentView(View view);
}
