package app.cleaner;

import android.view.View;

public interface ItemViewCreator {
    /**
     * May return null; ListAdapter then falls back to ElementViewFactory.
     */
    View createView(ListItem litem);

    /**
     * This count is added to the adapter's 38 built-in view types.
     */
    int getViewTypeCount();
}
