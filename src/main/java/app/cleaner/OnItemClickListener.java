package app.cleaner;

/**
 * AbsRelativeListItem always passes position 0 here.
 */
public interface OnItemClickListener {
	/**
     * Callback method to be invoked when an item has been clicked.
     * @param item          The item that was clicked.
	 * @param position      The position of the item.
     */
	void onItemClick(ListItem item, int position);
}
