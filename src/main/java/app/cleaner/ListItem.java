package app.cleaner;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

/**
 * This class defines the the basic data structure of a list item, each list
 * item must have a item type. Each type will bind a layout of an item view.
 */
public abstract class ListItem {

  
    public short getItemType() {
		return itemType;
	}

	/**
	 * ListAdapter maps this to a view type. Items sharing a type must bind into the same kind of
	 * view.
	 */
	private final short itemType;
    private boolean enabled = true;
    private ImageModel imageModel;
    private Object tag;
    
    private int layoutSize = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Defaults to -1, which keeps the row's own height; AbsRelativeListItem applies a positive value.
     */
    private int itemHeight = -1;
    private Drawable background;

    protected ListItem(short type) {
        super();
        itemType = type;
    }
    
    // click on item
    private OnItemClickListener clickListener;
 
    public OnItemClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnItemClickListener itemClickListener) {
        clickListener = itemClickListener;
    }
    
    // long gesture for item
    private OnItemLongClickListener gestureHandler;

    public OnItemLongClickListener getGestureHandler() {
        return gestureHandler;
    }   

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // Called before the item is bound to its view
    public void onBind() {
    }

    public ImageModel getImageModel() {
        return imageModel;
    }

    public void setImageModel(ImageModel imageModel) {
        this.imageModel = imageModel;
    }

    public int getLayoutSize() {
        return layoutSize;
    }
    
    public final int getItemHeight() {
        return itemHeight;
    }

    public final Drawable getBackground() {
        return background;
    }
    
}
