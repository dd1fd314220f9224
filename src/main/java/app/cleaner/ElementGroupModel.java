/*
 * Row model holding up to nine element binders by slot index. Subclasses such as SwitchItem fill
 * the slots in their constructors, onBind marks every filled slot for rebinding when the row is
 * shown, and getOnElementClickListener routes element taps to the row's own click listener.
 */
package app.cleaner;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * A list row of nine element slots, 0 (leading icon) to 8 (corner badge), shown by
 * ElementViewFactory.
 */
public class ElementGroupModel extends ListItem {

	/**
	 * The array length fixes the nine slots; null entries are skipped by onBind.
	 */
	protected ElementBinder[] elements = new ElementBinder[9];
	/**
	 * ImageModel size type of the leading icon.
	 */
	private final int iconSizeType;

	public ElementGroupModel(short itemType, int iconSizeType) {
		super(itemType);
		this.iconSizeType = iconSizeType;
	}

	public ElementBinder[] getElements() {
		return elements;
	}

	/**
	 * Slot 0 shows the drawable, else the bitmap. It stays empty when both are null.
	 */
	protected void setupIcon(Drawable icon, Bitmap bitmap) {
		ImageModel model = null;
		if (icon != null) {
			model = new ImageModel(icon);
		} else if (bitmap != null) {
			model = new ImageModel(bitmap);
		}
		if (model != null) {
			// The size type is applied only to the leading icon, e.g. SwitchItem passes 3.
			model.setSizeType(iconSizeType);
			elements[0] = new ImageElement(model);
		} else {
			// Clearing the slot lets a repeated call drop an icon set earlier.
			elements[0] = null;
		}
	}

	/**
	 * Element clicks go to the row's click listener, with the element's id as click type (1 for
	 * the check box or switch in slot 6). Null when the row has no listener.
	 */
	public OnElementClickListener getOnElementClickListener() {
		if (getClickListener() == null) {
			return null;
		}
		return new OnElementClickListener() {
			@Override
			public void onElementClick(ElementGroupModel item, int id) {
				// getClickListener is read again at click time, so whichever listener is set then
				// receives the click.
				getClickListener().onItemClick(item, id);
			}
		};
	}

	/**
	 * A recycled row view may show another item, so every element is bound again.
	 */
	@Override
	public void onBind() {
		for (ElementBinder element : elements) {
			if (element != null) {
				element.markDirty();
			}
		}
	}

	public interface OnElementClickListener {
		void onElementClick(ElementGroupModel item, int id);
	}
}
