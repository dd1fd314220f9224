package app.cleaner;

/**
 * ItemBinder<T> represents a list item view that can be bound to an item of type T.
 */

public interface ItemBinder<T extends ListItem> {

    /**
     * In AbsRelativeListItem, item must not be null.
     */
    public void bindItem(T item);
    
}
