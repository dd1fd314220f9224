/*
 * Loads item images on background tasks, at most 3 at a time, all draining one shared pending
 * list. enqueue adds an item and may start a task. loadImage caches the result in the item's
 * ImageModel and asks the adapter to rebind the row on the main thread. attach must run before
 * enqueue, which reads the list view and the adapter.
 */
package app.cleaner;

import android.graphics.drawable.Drawable;

import com.tencent.uilib.components.list.QListView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLoadQueue {

	private final ArrayList<ListItem> pendingItems = new ArrayList<ListItem>();
	private final ArrayList<ListItem> visibleItems = new ArrayList<ListItem>();
	private final ArrayList<ListItem> hiddenItems = new ArrayList<ListItem>();
	private final ConcurrentHashMap<Runnable, Integer> runningTasks = new ConcurrentHashMap<>();

	private QListView listView;
	private ListAdapter adapter;

	class LoadTask implements Runnable {

		@Override
		public void run() {
			// Each task keeps loading until the queue is empty and then removes itself, which
			// frees a slot for startLoader. Both happen under the queue's lock, so an item enqueued
			// meanwhile either is polled here or finds the slot free.
			while (true) {
				ListItem item;
				synchronized (pendingItems) {
					item = pollItem();
					if (item == null) {
						runningTasks.remove(this);
						break;
					}
				}
				loadImage(item);
			}
		}
	}

	private ListItem pollItem() {
		synchronized (pendingItems) {
			if (pendingItems.size() > 0) {
				return pendingItems.remove(0);
			}
		}
		return null;
	}

	public boolean enqueue(ListItem item) {
		synchronized (pendingItems) {
			// An item that is already waiting is not added twice, and the false return tells the
			// caller nothing was queued.
			if (!pendingItems.contains(item)) {
				pendingItems.add(item);
			} else {
				return false;
			}

			// Items at or below the first visible row are loaded first
			visibleItems.clear();
			hiddenItems.clear();
			// Adapter indexes exclude header rows, so the header count is subtracted. For example,
			// first visible position 5 with one header gives 4, so an item at index 4 is queued
			// ahead of one at index 2.
			int first = listView.getFirstVisiblePosition()
					- listView.getHeaderViewsCount();
			for (int i = 0; i < pendingItems.size(); i++) {
				if (adapter.indexOfItem(pendingItems.get(i)) >= first) {
					visibleItems.add(pendingItems.get(i));
				} else {
					hiddenItems.add(pendingItems.get(i));
				}
			}

			pendingItems.clear();
			pendingItems.addAll(visibleItems);
			pendingItems.addAll(hiddenItems);
			startLoader();
		}
		return true;
	}

	public void loadImage(ListItem item) {

		Drawable drawable = null;
		ImageModel model = item.getImageModel();

		// A DrawableSource takes precedence over a stored drawable, which takes precedence over a
		// bitmap. If none is set, nothing is cached and the row is not refreshed.
		if (model.getDrawableSource() != null) {
			drawable = model.getDrawableSource().createDrawable();
		} else {
			if (model.getDrawable() != null) {
				drawable = model.getDrawable();
			} else if (model.getBitmap() != null) {
				drawable = DensityUtil.toDrawable(model.getBitmap());
			}
		}

		if (drawable != null) {
			// Only a SoftReference is kept, so the drawable can be reclaimed. ListAdapter then
			// enqueues the item again on its next bind.
			model.setSoftDrawable(new SoftReference<Drawable>(drawable));
			
			if(listView != null){
				adapter.refreshItemAsync(listView, item);
			}
		}
	}

	protected void startLoader() {
		if (runningTasks.size() < 3) {
			Runnable loader = new LoadTask();
			runningTasks.put(loader, 1);
			
			UiHelper.postTask(loader, "load_image");
		}
	}

	protected void attach(QListView listView, ListAdapter adapter){
		this.listView = listView;
		this.adapter = adapter;
	}
}
