/*
 * Adapts ListItem objects to a list view. Callers stage a list with setItems, and
 * notifyDataSetChanged copies it into the displayed items list, so changes to the staged list
 * appear only after the next notify. Views come from the optional ItemViewCreator or else from
 * ElementViewFactory. getView queues an image load for any item whose soft-referenced drawable is
 * missing.
 */
package app.cleaner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tencent.uilib.components.list.QListView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends BaseAdapter {
	private final String TAG = "QListAdapter";

	protected Context mContext;
	protected List<ListItem> items;
	private short[] viewTypes;
	private int viewTypeSize;

	private int viewTypeCount;

	protected List<ListItem> newItems;
	private ItemViewCreator viewFactory;
	
	private ImageLoadQueue imageLoader;
	private boolean skipImageLoad;
	
	
	public ListAdapter(Context context, List<ListItem> items,
			ItemViewCreator factory) {
		mContext = context;
		this.viewFactory = factory;
		
		// 38 view types are reserved before the factory's own count is added, and viewTypes has
		// one slot per type.
		viewTypeCount = 38;
		if(this.viewFactory != null){
			viewTypeCount += this.viewFactory.getViewTypeCount();	
		}
		viewTypes = new short[viewTypeCount];			
		viewTypeSize = 0;
		
		setItems(items);
	}

	public void setItems(List<ListItem> items) {
		if (items != null) {
			this.newItems = items;
			notifyDataSetChanged();
		} else {
			// A null list leaves an empty staging list and skips the notify, so items stays null
			// until the first notifyDataSetChanged.
			newItems = new ArrayList<ListItem>();
		}
	}

	public List<ListItem> getNewItems() {
		return newItems;
	}

	public int indexOfItem(ListItem item){
		if(items != null){
			return items.indexOf(item);
		}
		return -1;
	}
	
	@Override
	public int getCount() {
		int count = 0;
		if (items != null) {
			count = items.size();
		}
		return count;
	}

	@Override
	public Object getItem(int index) {
		if (index > -1 && items != null && index < items.size()) {
			return items.get(index);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getViewTypeCount() {
		return viewTypeCount;
	}

	public int getItemViewType(int position) {
		ListItem item = (ListItem) getItem(position);
		return getViewType(item);
	}

	/**
	 * Item types get indexes in the order they first appear; for example, item types 5, 3, 5 map
	 * to 0, 1, 0. A null item maps to 0.
	 */
	protected int getViewType(ListItem item) {
		int viewType = 0;
		if (item != null) {
			while (viewType < viewTypeSize) {
				if (viewTypes[viewType] == item.getItemType()) {
					return viewType;
				}
				viewType++;
			}
			viewTypes[viewTypeSize] = item.getItemType();
			viewTypeSize += 1;
			viewType = viewTypeSize - 1;
		}
		return viewType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItem item = items.get(position);
		View view = convertView;

		if (view == null) {
			view = createView(item);
		}

		item.onBind();

		// Every view, whether created or recycled, must implement ItemBinder, and onBind runs on
		// the item just before it is bound.
		ItemBinder vh = (ItemBinder) view;
		vh.bindItem(item);

		if (!skipImageLoad && imageLoader != null) {
			ImageModel model = item.getImageModel();
			if (model != null) {
				SoftReference<Drawable> ref = model.getSoftDrawable();
				// The reference is null before the first load and empty once the drawable has been
				// reclaimed; in either case the item is queued again.
				if (ref == null || ref.get() == null) {
					imageLoader.enqueue(item);
				}
			}
		}

		return view;
	}

	public View createView(ListItem item) {
		View view = null;
		if (viewFactory != null) {
			view = viewFactory.createView(item);
		}
		if (view == null) {
			view = ElementViewFactory.createView(mContext, item);
		}
		return view;
	}

	public void notifyDataSetChanged() {

		if (items == null) {
			items = new ArrayList<ListItem>();
		}
		// items is cleared and refilled rather than replaced, so it never shares the list that was
		// passed to setItems.
		items.clear();
		items.addAll(newItems);

		super.notifyDataSetChanged();
		skipImageLoad = false;  // 为了让每次notify过的数据都能走自异步加载
	}
	
	
	// Rebinds the item's view on the main thread
	public void refreshItemAsync(final ListView listView, final ListItem data) {
		Handler mainThread = new Handler(Looper.getMainLooper());
		mainThread.post(new Runnable() {
			@Override
			public void run() {
				refreshItem(listView, data);
			}
		});
	}

	private void refreshItem(ListView listView, ListItem data) {
		try {
			View view = findItemView(listView, data);
			if (view != null && view instanceof ItemBinder) {
				((ItemBinder) view).bindItem(data);
			}
			if (imageLoader != null) {
				ImageModel model = data.getImageModel();
				if (model != null) {
					SoftReference<Drawable> ref = model.getSoftDrawable();
					// A drawable reclaimed between the load and this rebind is queued again here.
					if (ref == null || ref.get() == null) {
						Logger.logDebug(TAG, "ref is null add task again");
						imageLoader.enqueue(data);
					}
				} else {
					Logger.logDebug(TAG, "imageModel is null");
				}
			}
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	public View findItemView(ListView listView, ListItem data) {
		int first = listView.getFirstVisiblePosition();
		int position = indexOfItem(data);
		if (position < 0) {
			return null;
		}
		// Converts the adapter position to a child index; for example, position 7 with one header
		// and first visible position 3 gives child 5. A row that is off screen gets null from
		// getChildAt.
		int index = position + listView.getHeaderViewsCount() - first;
		return listView.getChildAt(index);
	}
	
	public void setImageLoader(QListView listView, ImageLoadQueue loader){
		imageLoader = loader;
		loader.attach(listView, this);
	}

	public void setSkipImageLoad(boolean skip) {
		skipImageLoad = skip;
	}
}
