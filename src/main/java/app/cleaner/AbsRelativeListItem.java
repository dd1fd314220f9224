/*
 * Builds a list row as a RelativeLayout from up to nine optional child views, each supplied by an
 * overridable create hook that returns null by default, and then binds a ListItem to it.
 * Construction applies a default height and background, then optionally one item's overrides, and
 * lays the children out once. bindItem is then called for each item: it resizes the right-hand
 * container, hands off to the subclass's bindModel, and sets enabled state and click handlers.
 * Clicks are forwarded to listeners taken from the bound item, and the leading view can later be
 * collapsed or shown again.
 */
package app.cleaner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqpimsecure.sc.R;
import com.tencent.uilib.components.QRelativeLayout;

/**
 * AbsRelativeListItem is an abstract presentation of a ListItem, we use RelativeLayout to layout child views,
 * the subclass is only responsible to provide views and do the "bind" calls (through overriding method bindModel).
 * 
 *
 */

public abstract class AbsRelativeListItem<T extends ListItem> extends QRelativeLayout 
										implements View.OnClickListener, View.OnLongClickListener, ItemBinder<T> {

	/**
	 * Values for leadingViewState, which remembers the last state applied so that repeated show or
	 * hide calls return without replacing layout params.
	 */
	static private byte STATE_NONE = 0;
	static private byte STATE_VISIBLE = 1;
	static private byte STATE_GONE = 2;
	private View contentView;
	private byte leadingViewState = STATE_NONE;
	/**
	 * -1 means no height has been applied yet, so the first setItemHeight with any real height
	 * always reaches ListItemSizes.applyItemHeight.
	 */
	private int itemHeight = -1;
	/**
	 * onClick and onLongClick dereference this item, so it must be set by the two-argument
	 * constructor or by bindItem before the row receives clicks.
	 */
	protected T item;
	/**
	 * Set after the first non-null item passes through applyItemData; background and height of
	 * later items are then ignored for this instance.
	 */
	private boolean defaultsApplied;

	public AbsRelativeListItem(Context context) {

		super(context);
		initDefaults();
		// The create hooks run from here, inside the superclass part of a subclass's construction,
		// so hook overrides run before the subclass's own field initializers.
		layoutChildren(context);
	}

	protected AbsRelativeListItem(Context context, T item) {
		
		super(context);
		this.item = item;
		initDefaults();
		// Runs after initDefaults so that an item's own background or height replaces the defaults
		// instead of being overwritten by them.
		applyItemData(this.item);
		layoutChildren(context);
	}

	private void initDefaults() {

		setItemHeight(ListItemSizes.getInstance().getRowHeightDefault());
		this.setBackgroundDrawable(UiHelper.getAppDrawable(getContext(), R.drawable.list_item_bg));
		
	}

	protected void applyItemData(T item) {

		// Once any item has been applied this returns at once, so a row reused for another item
		// keeps the first item's background and height.
		if (defaultsApplied)
			return;
		
		if (item == null)
			return;

		// Each override applies only when given: a null background, or a height of zero or less,
		// keeps the current value, yet the flag below is still set.
		if (item.getBackground() != null)
			setBackgroundDrawable(item.getBackground());
		if (item.getItemHeight() > 0)
			setItemHeight(item.getItemHeight());

		defaultsApplied = true;
	}

	@Override
	public void onClick(View v) {
		
		// Position is always passed as 0; nothing happens when the item has no click listener.
		if(this.item.getClickListener() != null)
			this.item.getClickListener().onItemClick(item, 0);
	}

	@Override
	public boolean onLongClick(View v) {
		
		// Returns true, consuming the long press, only when the item has a gesture handler;
		// otherwise false lets the event go on to other handling.
		boolean consumedEvent = false;
		if(this.item.getGestureHandler() != null){
			consumedEvent = true;
			this.item.getGestureHandler().onItemLongClick(item, 0);
		}
		return consumedEvent;
	}
	
	/**
	 * Sets the right-hand container's width to the item's layout size, requesting layout only when
	 * the width actually changes; rows without a custom view have no container and skip this.
	 */
	private void applyContentWidth(ListItem resizeItem) {
	
		if(rightContainer != null) {
			ViewGroup.LayoutParams params = rightContainer.getLayoutParams();
			if (params != null && params.width != resizeItem.getLayoutSize()) {
				params.width = resizeItem.getLayoutSize();
				requestLayout();
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		Logger.logInfo("QAbsListRelativeItem", "QAbsListRelativeItem onLayout ");
	}

	@Override
    protected void onMeasure(int wms, int hms) {
		
		super.onMeasure(wms, hms);
		Logger.logInfo("QAbsListRelativeItem", "QAbsListRelativeItem onMeasure ");
    }
	
	/**
	 * Subclasses should only override this method to bind / set data for child views.
	 * @param item. The item bound to the layout.
	 */

	protected abstract void bindModel(T item);

	@Override
	public void bindItem(T item) {

		// The order is one-shot defaults, then width, then the subclass's bindModel, then enabled
		// state and listeners.
		this.item = item;
		applyItemData(item);
		applyContentWidth(item);
		bindModel(item);
		// hasVisualFeedback is true exactly when the item is enabled.
		boolean hasVisualFeedback = false;
		if(item.isEnabled()) {
			setEnabled(true);
			hasVisualFeedback = true;
		} else {
			setEnabled(false);
		}
		// The handler is removed only for a disabled item with no click listener; an enabled item
		// without a listener still gets this as handler, and onClick then does nothing.
		if(item.getClickListener() == null && !hasVisualFeedback)
			setOnClickListener(null);
		else 
			setOnClickListener(this);
		
		// Registered only with a gesture handler, which matches when onLongClick reports the event
		// as consumed.
		if(item.getGestureHandler() != null){
			setOnLongClickListener(this);
		}else{
			setOnLongClickListener(null);
		}
	}
	/**
	 * Collapses the leading view to 0x0 params and makes it invisible, so views placed right of it
	 * shift toward the left edge. Its earlier rules and margin are discarded, which is why
	 * setLeadingViewVisible rebuilds them.
	 */
	protected void setLeadingViewGone(View leadingView) {

		if (this.leadingViewState == STATE_GONE)
			return;

		this.leadingViewState = STATE_GONE;

		leadingView.setLayoutParams(new LayoutParams(0, 0));
		leadingView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Rebuilds the leading params on each switch to visible: createLeadingParams, vertically
	 * centered, with the tiny gap as left margin.
	 */
	protected void setLeadingViewVisible(View leadingView) {

		if (this.leadingViewState == STATE_VISIBLE)
			return;

		this.leadingViewState = STATE_VISIBLE;
		LayoutParams params = createLeadingParams();
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.leftMargin = ListItemSizes.getInstance().getGapTiny();
		leadingView.setLayoutParams(params);
		leadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * Skips unchanged heights; the applied params are full-width AbsListView.LayoutParams plus a
	 * minimum height.
	 */
	private void setItemHeight(int height) {

		if (height != this.itemHeight) {
			ListItemSizes.getInstance().applyItemHeight(this, height);
			this.itemHeight = height;
		}
	}

	/**
	 * Wraps the custom view in a horizontal LinearLayout centered horizontally, which becomes
	 * rightContainer, and keeps the custom view in contentView; returns null, leaving no
	 * container, when createCustomView gives none.
	 */
	protected LinearLayout createContentLayout() {
		contentView = createCustomView();

        if (contentView == null)
            return null;
		
		LinearLayout ll = new LinearLayout(getContext());
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);
		ll.addView(contentView);
		return ll;
	}
	
	/**
	 * Creates every optional view once and adds the non-null ones with RelativeLayout rules. Views
	 * without an id get fixed ids 1 to 9 so that rules can refer to them, and ids set by a
	 * subclass are kept. Placement order is leading view and its badge, right container and
	 * trailing view, primary view, then the text block.
	 */
	protected void layoutChildren(Context context) {

		int tinyGap = ListItemSizes.getInstance().getGapTiny();
		// 15 dp, used only as negative margins that pull the two badges over the corner of the
		// view they decorate.
		int padding = DensityUtil.dipToPx(context, 15.0f);
		View leadingView = createLeadingView();
		if (leadingView != null && leadingView.getId() == View.NO_ID)
			leadingView.setId(1);

		View primaryView = createPrimaryView();
		if (primaryView != null && primaryView.getId() == View.NO_ID)
			primaryView.setId(2);

		View textContainerView = createTextContainerView();
		if (textContainerView != null && textContainerView.getId() == View.NO_ID)
			textContainerView.setId(3);

		View subTitleView = createSubtitleView();
		if (subTitleView != null && subTitleView.getId() == View.NO_ID)
			subTitleView.setId(4);

		View extraView = createExtraView();
		if (extraView != null && extraView.getId() == View.NO_ID)
			extraView.setId(5);

		View trailingView = createTrailingView();
		if (trailingView != null && trailingView.getId() == View.NO_ID)
			trailingView.setId(6);
		
		rightContainer = createContentLayout();
		if (rightContainer != null && rightContainer.getId() == View.NO_ID)
			rightContainer.setId(7);
		
		View badgeView = createBadgeView();
		if (badgeView != null && badgeView.getId() == View.NO_ID)
			badgeView.setId(8);

		View cornerBadgeView = createCornerBadgeView();
		if (cornerBadgeView != null && cornerBadgeView.getId() == View.NO_ID)
			cornerBadgeView.setId(9);

		if (leadingView != null) {
			setLeadingViewVisible(leadingView);
			addView(leadingView);
			
			if(badgeView != null){
				if(badgeView instanceof TextView){
					TextView textView = (TextView)badgeView;
					textView.setGravity(Gravity.CENTER);
				}
				// The badge sits right of and above the leading view; negative left and bottom
				// margins of one padding each pull it back over the leading view's top-right
				// corner, for example by 30 px each if 15 dp converts to 30 px.
				RelativeLayout.LayoutParams params  = createBadgeParams();
				params.addRule(RelativeLayout.RIGHT_OF, leadingView.getId());
				params.addRule(RelativeLayout.ABOVE, leadingView.getId());
				params.leftMargin = -padding;
				params.bottomMargin = -padding;
				addView(badgeView, params );
			}
		}
		
		// The container hugs the parent's right edge. The trailing view is added only inside this
		// branch, just left of the container, so a row without a custom view gets no trailing
		// view.
		if (rightContainer != null) {
			LayoutParams params = createCustomParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.rightMargin = tinyGap;
			addView(rightContainer, params);
			
			if (trailingView != null) {
				LayoutParams trailingViewLayoutParams = createTrailingParams();
				trailingViewLayoutParams.addRule(RelativeLayout.LEFT_OF, rightContainer.getId());
				trailingViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				trailingViewLayoutParams.rightMargin = tinyGap;
				addView(trailingView, trailingViewLayoutParams);
			}
		}
		
		// The primary view runs from right of the leading view, or from the parent's left edge, to
		// left of the trailing view, or of the right container when there is no trailing view.
		if (primaryView != null) {
			LayoutParams primaryLayoutParams = createPrimaryParams();
			if (leadingView != null)
				primaryLayoutParams.addRule(RelativeLayout.RIGHT_OF, leadingView.getId());
			else
				primaryLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			primaryLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			primaryLayoutParams.leftMargin = tinyGap;
			
			if (trailingView != null ) {
				primaryLayoutParams.rightMargin = tinyGap;
				primaryLayoutParams.addRule(RelativeLayout.LEFT_OF, trailingView.getId());
			} 
			else if (rightContainer != null) {
				primaryLayoutParams.rightMargin = tinyGap;
				primaryLayoutParams.addRule(RelativeLayout.LEFT_OF, rightContainer.getId());
			}
			
			addView(primaryView, primaryLayoutParams);
		}
        // The title is wrapped in its own RelativeLayout of wrap width and full height, which is
        // placed in the row with the same horizontal rules as the primary view.
        if (textContainerView != null) {
			RelativeLayout textContainer = new RelativeLayout(context);
			LayoutParams tcParams = createTextContainerParams();
			// Without a subtitle the title is simply centered vertically in the wrapper.
			if (subTitleView == null) {
				tcParams.addRule(RelativeLayout.CENTER_VERTICAL);
                textContainer.addView(textContainerView, tcParams);
			} else {
				// Use a spacer in the top to balance the bottom spacer when
				// cornerBadge is displayed. otherwise, ListTitle will not be
				// vertically centered.
				if (cornerBadgeView != null) {
					// spacerView
					View spacerView = new View(context);
					spacerView.setVisibility(View.INVISIBLE);
					spacerView.setId(10);
					RelativeLayout.LayoutParams spacerParam = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, 0);
					// Zero height and vertical centering make the spacer a marker on the wrapper's
					// middle line; the ABOVE rule then puts the title's bottom on that line and
					// the subtitle just below it.
					spacerParam.addRule(RelativeLayout.CENTER_VERTICAL);
					textContainer.addView(spacerView, spacerParam);

					tcParams.addRule(RelativeLayout.ABOVE, spacerView.getId());
				} else {
					// With no corner badge, gravity centers title and subtitle together as one
					// group.
					textContainer.setGravity(Gravity.CENTER_VERTICAL);
				}

				textContainer.addView(textContainerView, tcParams);

				LayoutParams subTitleViewLayoutParams = createSubtitleParams();
				subTitleViewLayoutParams.addRule(RelativeLayout.BELOW,
						textContainerView.getId());
				textContainer.addView(subTitleView, subTitleViewLayoutParams);
				// The extra view is placed only when a subtitle exists, on the subtitle's line and
				// to its right.
				if (extraView != null) {
					LayoutParams extraViewLayoutParams = createExtraParams();
					extraViewLayoutParams.addRule(RelativeLayout.BELOW,
							textContainerView.getId());
					extraViewLayoutParams.addRule(RelativeLayout.RIGHT_OF, subTitleView.getId());
					extraViewLayoutParams.leftMargin = tinyGap;
					textContainer.addView(extraView, extraViewLayoutParams);
				}
			}

			// Anchored at the title's top-right corner, then shifted back by half a padding
			// horizontally and a full padding vertically.
			if (cornerBadgeView != null) {
				if(cornerBadgeView instanceof TextView){
					TextView textView = (TextView)cornerBadgeView;
					textView.setGravity(Gravity.CENTER);
				}
				RelativeLayout.LayoutParams params  = createCornerBadgeParams();
				params.addRule(RelativeLayout.RIGHT_OF, textContainerView.getId());
				params.addRule(RelativeLayout.ABOVE, textContainerView.getId());
				params.leftMargin = -padding / 2;
				params.bottomMargin = -padding;
				textContainer.addView(cornerBadgeView, params);
			}

			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	
			if (leadingView != null) {
				layoutParams.addRule(RelativeLayout.RIGHT_OF, leadingView.getId());
			} else {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}
	
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams.leftMargin = tinyGap;
			
			if(trailingView != null) {
                layoutParams.rightMargin = tinyGap;
                layoutParams.addRule(RelativeLayout.LEFT_OF, trailingView.getId());
            } 
			else if(rightContainer != null) {
                layoutParams.rightMargin = tinyGap;
                layoutParams.addRule(RelativeLayout.LEFT_OF, rightContainer.getId());
            }

			addView(textContainer, layoutParams);
		}
	}

	/**
	 * Create the leading view. Subclass should override this method to provide a required view. The size of the view
	 * should be packaged by itself. 
	 */
	protected View createLeadingView() {

		return null;
	}

	protected View createPrimaryView() {

		return null;
	}

	protected View createTextContainerView() {

		return null;
	}

	protected View createSubtitleView() {

		return null;

	}

	protected View createExtraView() {

		return null;
	}

	protected View createTrailingView() {

		return null;
	}

	/**
	 * Supplies the view held in rightContainer; returning null also keeps the trailing view out of
	 * the layout.
	 */
	protected View createCustomView() {
		
		return null;
	}

    protected View createBadgeView(){
        return null;
    }

    protected View createCornerBadgeView(){
        return null;
    }
	
	/**
	 * Every default below is wrap content in both directions; layoutChildren adds the positioning
	 * rules and margins afterwards, so overrides mainly control size.
	 */
	protected LayoutParams createLeadingParams() {

		return new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	protected LayoutParams createPrimaryParams() {

		return new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	protected LayoutParams createTextContainerParams() {

		return new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	protected LayoutParams createSubtitleParams() {

		return new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	protected LayoutParams createExtraParams() {

		return new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	protected LayoutParams createTrailingParams() {

		return new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

    protected LayoutParams createCustomParams() {

        return new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    protected LayoutParams createBadgeParams(){
        return new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    protected LayoutParams createCornerBadgeParams(){
        return new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }
    /**
     * The wrapper from createContentLayout, or null when there is no custom view;
     * applyContentWidth reads it on each bind.
     */
    protected View rightContainer;
}
