/*
 * Base of the binders held in an ElementGroupModel's slots; each pairs an element type with its
 * ItemModel and copies that model into a view when bound.
 */
package app.cleaner;

import android.view.View;

/**
 * One slot of an ElementGroupModel: the element type decides which view ElementViewFactory
 * creates (1 text, 3 image, 4 switch, 5 check box), and the model is bound into that view.
 */
public abstract class ElementBinder {

	protected final int type;
	protected final ItemModel itemModel;
	/**
	 * Only a clickable element gets a click listener on its view.
	 */
	private boolean clickable;

	public ElementBinder(int type, ItemModel itemModel) {
		this.type = type;
		this.itemModel = itemModel;
	}

	public boolean isClickable() {
		return clickable;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	/**
	 * Applies the model to the view while the model is dirty.
	 */
	public abstract void bindView(View view);

	/**
	 * Makes the next bindView apply the model again; ElementGroupModel.onBind calls it for every
	 * filled slot.
	 */
	public abstract void markDirty();
}
