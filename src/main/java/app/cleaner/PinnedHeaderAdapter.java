/*
 * Builds the list from sections, each an optional header plus its items, and keeps a copy of the
 * current section's header pinned above the list. notifyDataSetChanged flattens allSections into
 * the rows the base adapter shows. getSectionIndex maps a row to its section for getPinnedState
 * and updateHeader.
 */
package app.cleaner;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.uilib.components.list.QPinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public class PinnedHeaderAdapter extends ListAdapter implements AbsListView.OnScrollListener {
	
	public boolean hasPinnedHeader;
	
	private View headerView;
	private ListItem pinnedItem;

	public void updateHeader(View headerView, int firstVisibleItem, int alphaValue){
		this.headerView = headerView;
		
		int sectionIndex = getSectionIndex(firstVisibleItem);
		
		// If the current section has no header, the header view is hidden and the binding below is
		// skipped.
		ListItem item = sections.get(sectionIndex).getHeader();
		if(item == null){
			 headerView.setVisibility(View.INVISIBLE);
		}
		
		View pinnedHeaderView = headerView.findViewById(600);
		
		// The pinned view is created once, from the first section's header, and tagged with id 600
		// so that later calls find it. headerView must be a LinearLayout.
		if(pinnedHeaderView == null && sections.size() > 0 && sections.get(0).getHeader() != null){
			hasPinnedHeader = true;
			pinnedItem = sections.get(0).getHeader();
			
			pinnedHeaderView = createView(pinnedItem);
			pinnedHeaderView.setId(600);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			((LinearLayout) headerView).addView(pinnedHeaderView, params);
		}
		
		if (pinnedHeaderView != null && item != null) {
			item.onBind();
			((ItemBinder) pinnedHeaderView).bindItem(item);
			pinnedItem = item;
		}
	}

	private List<ItemSection> allSections = new ArrayList<ItemSection>();
	protected List<ItemSection> sections = new ArrayList<ItemSection>();
	
	/**
	 * Returns 0 when there is nothing to pin, 2 when the first visible row and the next one lie in
	 * different sections, and 1 otherwise. For example, with two headed sections of 4 and 3 rows,
	 * row 3 gives 2.
	 */
	public int getPinnedState(final int firstVisibleItem) {
		int result = 0;
		
		if (firstVisibleItem < 0 
				|| items == null
				|| items.size() == 0
				|| sections.size() == 0
				|| sections.get(0).getHeader() == null) {
			return 0;
		} 
			
		if(firstVisibleItem + 1 < items.size() 
				&& getSectionIndex(firstVisibleItem) != getSectionIndex(firstVisibleItem + 1)){
			result = 2;
		}
		else{
			result = 1;
		}

		return result;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		((QPinnedHeaderListView)view).bd(firstVisibleItem);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	/**
	 * Sums row counts, with a header counting as one row, until the 1-based row fits; for example,
	 * sections of 4 and 3 rows put row 4 in section 1. A headerless section, or a row past the
	 * end, yields 0.
	 */
	private int getSectionIndex(int firstVisibleItem){
		int sectionIndex = 0;
		int itemIndex = firstVisibleItem + 1;
		int size = 0;
			
		// get right section item index
		for (int i = 0; i < sections.size(); i++) {				
			if (sections.get(i).getHeader() != null) {			
				size += sections.get(i).getItems().size() + 1;
				if (itemIndex <= size) {
					sectionIndex = i;
					break;
				}
			} else {
				size += sections.get(i).getItems().size();
				if (itemIndex <= size) {
					break;
				}
			}
		}
		
		return sectionIndex;
	}
	
	@Override
	public void notifyDataSetChanged() {
		sections.clear();
		sections.addAll(allSections);
		List<ListItem> transList = getNewItems();
		// The staging list from getNewItems is cleared and rebuilt in place, with each header
		// before its items and null sections skipped.
		transList.clear();
		
		for(int i = 0; i < sections.size(); i++){
			if(sections.get(i) == null){
				continue;
			}
			if(sections.get(i).getHeader() != null){
				transList.add(sections.get(i).getHeader());
			}
			transList.addAll(sections.get(i).getItems());
		}
		
		super.notifyDataSetChanged();
	}
	
	public List<ItemSection> getAllSections(){
		return allSections;
	}
	
	@Override
	@Deprecated
	public void setItems(List<ListItem> items) {
		// A list given here becomes the staging list, so the next notify clears it and refills it
		// from the sections.
		super.setItems(items);
	}
	
	@Override
	public void refreshItemAsync(final ListView listView, final ListItem data) {
		super.refreshItemAsync(listView, data);
		// The pinned header is a separate view that the posted row rebind does not reach, so it is
		// rebound here.
		if (headerView != null && pinnedItem != null && data == pinnedItem) {
			updateHeader(headerView, listView.getFirstVisiblePosition(), 255);
			pinnedItem.onBind();
			listView.invalidate();
		}
	}
	
	protected PinnedHeaderAdapter() {
		// With null items the base constructor skips notifyDataSetChanged, which would otherwise
		// run before sections and allSections are initialized.
		super(null, null, null);
	}
	
	
}
