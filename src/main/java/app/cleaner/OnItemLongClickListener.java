package app.cleaner;

/**
 * AbsRelativeListItem always passes position 0 here.
 */
public interface OnItemLongClickListener {
	/**
     * Callback method to be invoked when an item has been long-clicked.
     * @param item          The item that was long-clicked.
	 * @param position      The position of the item.
     */
	void onItemLongClick(ListItem item, int position);
}
