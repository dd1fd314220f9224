/*
 * Holds a list item's image, given as a bitmap, a drawable or a DrawableSource, along with the
 * loaded drawable as a soft reference and a size preset. Each setter marks the model dirty.
 * ImageLoadQueue reads the sources and stores its result through setSoftDrawable.
 */
package app.cleaner;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import java.lang.ref.SoftReference;

public class ImageModel extends ItemModel {
		
	private Bitmap bitmap;
	private Drawable drawable;
	private SoftReference<Drawable> softDrawable;
	private Drawable cachedDrawable;
	private int sizeType = 0;
	
	private DrawableSource drawableSource;
	
	
	public ImageModel(Bitmap bitmap) {
		super();
		this.bitmap = bitmap;
	}

	public ImageModel(Drawable drawable) {
		super();
		this.drawable = drawable;
	}

	public Drawable getCachedDrawable() {
		return cachedDrawable;
	}

	public SoftReference<Drawable> getSoftDrawable() {
		return softDrawable;
	}

	public void setSoftDrawable(SoftReference<Drawable> drawable) {
		this.softDrawable = drawable;
		dirty = true;
	}

	public DrawableSource getDrawableSource() {
		return drawableSource;
	}

	public int getSizeType() {
		return sizeType;
	}	
	
	public void setSizeType(int sizeType) {
		if(sizeType != this.sizeType){
			this.sizeType = sizeType;			
			// Each preset sets width and height from ListItemSizes. For example, 2 gives a square
			// of getGapMedium, while 4 pairs a getGapXLarge width with a getGapXXLarge height.
			switch (this.sizeType) {
			case 1:
				setWidth(ListItemSizes.getInstance().getGapSmall());
				setHeight(ListItemSizes.getInstance().getGapSmall());
				break;
			case 2:
				setWidth(ListItemSizes.getInstance().getGapMedium());
				setHeight(ListItemSizes.getInstance().getGapMedium());
				break;
			case 3:
				setWidth(ListItemSizes.getInstance().getGapLarge());
				setHeight(ListItemSizes.getInstance().getGapLarge());
				break;
			case 4:
				setWidth(ListItemSizes.getInstance().getGapXLarge());
				setHeight(ListItemSizes.getInstance().getGapXXLarge());
				break;
			// -2 sets both sides to ViewGroup.LayoutParams.WRAP_CONTENT. Any other value is stored
			// and marks the model dirty but leaves width and height unchanged.
			case -2:
			{
				setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
				setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				break;
			}
			}
			dirty = true;
		}
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
		dirty = true;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		dirty = true;
	}	

	
	/**
	 * ImageLoadQueue calls this from its LoadTask when it loads the image, so the drawable is
	 * created there rather than up front.
	 */
	public static interface DrawableSource {
		public Drawable createDrawable();
	}
}
