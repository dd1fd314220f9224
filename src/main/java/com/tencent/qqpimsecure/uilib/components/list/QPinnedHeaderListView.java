/*
 * A list view that draws one section header pinned over its top edge. Setting a
 * PinnedHeaderListAdapter inflates a header container, fills it with a view built from the first
 * section's header data, and registers the adapter as the scroll listener. Each measure pass
 * records the header's size. Each layout pass resets the header to the top and asks the adapter,
 * through updatePinnedHeader, whether to hide it, pin it, or push it up and fade it. dispatchDraw
 * then paints it over the list rows. pinnedHeaderView stays null until setAdapter runs, and the
 * measure and layout overrides skip the header until then.
 */
package com.tencent.qqpimsecure.uilib.components.list;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qqpimsecure.sc.R;

import shared.DelayedLayoutHandler;
import shared.PinnedHeaderHandler;
import shared.PinnedHeaderListAdapter;
import shared.PinnedHeaderPushDownListener;
import shared.PinnedSection;
import shared.ViewInflater;

public class QPinnedHeaderListView extends QListView {
    private PinnedHeaderListAdapter pinnedAdapter;
    private LinearLayout headerContainer;
    private LinearLayout pinnedHeaderView;

    private int headerWidth;
    private int headerHeight;
    private boolean headerVisible;
    Handler handler = new PinnedHeaderHandler(this);

    public QPinnedHeaderListView(Context context) {
        super(context);
        initListeners();
    }

    public QPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    private void initListeners() {
        // Both constructors install the push-down listener, so it is present however the view is
        // created.
        setPushDownListener(new PinnedHeaderPushDownListener(this));
    }

    private void initPinnedHeader() {
        // Builds the header only once per view, so a later setAdapter keeps the container and
        // content made for the first adapter.
        if (headerContainer != null) {
            return;
        }
        headerContainer = (LinearLayout) ViewInflater
                .inflate(R.layout.layout_pinnedheader, this, false);
        // The child view is added only when there is at least one section and the first has header
        // data; otherwise the empty container is still installed as the header.
        if (pinnedAdapter.getSections().size() > 0
                && ((PinnedSection) pinnedAdapter.getSections().get(0)).getHeaderData() != null) {
            View v = pinnedAdapter.createHeaderView(((PinnedSection) pinnedAdapter.getSections().get(0))
                    .getHeaderData());
            v.setId(600);
            android.widget.AbsListView.LayoutParams layoutParams = new android.widget.AbsListView.LayoutParams(
                    android.widget.AbsListView.LayoutParams.MATCH_PARENT, android.widget.AbsListView.LayoutParams.MATCH_PARENT);
            headerContainer.addView(v, layoutParams);
        }
        setPinnedHeaderView(headerContainer);
        setOnScrollListener(pinnedAdapter);
    }

    /**
     * The adapter's state code picks the case: 0 hides the header, 1 pins it at the top fully
     * opaque, and 2 slides it up as the first row leaves. It needs both the adapter and
     * pinnedHeaderView to be set.
     */
    public void updatePinnedHeader(int firstVisibleItem) {
        int alpha = 255;
        switch (pinnedAdapter.getPinnedHeaderState(firstVisibleItem)) {
            case 0:
                headerVisible = false;
                break;
            case 1:
                pinnedAdapter.configurePinnedHeader(pinnedHeaderView, firstVisibleItem, 255);
                // Relayout happens only when the header has moved, which avoids redundant layout
                // on every scroll step.
                if (pinnedHeaderView.getTop() != 0) {
                    pinnedHeaderView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case 2:
                View firstView = getChildAt(0);
                // With no rows attached, nothing changes and headerVisible keeps its previous
                // value.
                if (firstView != null) {
                    int firstBottom = firstView.getBottom();
                    int pinnedHeaderHeight = pinnedHeaderView.getHeight();
                    int offset;
                    // Push the header up and fade it while the first child scrolls under it
                    if (firstBottom < pinnedHeaderHeight) {
                        // Example: header height 40 and first row bottom 30 give offset -10 and
                        // alpha (30*255)/40 = 191, so the header spans -10 to 30 at about
                        // three-quarter opacity.
                        offset = firstBottom - pinnedHeaderHeight;
                        alpha = ((pinnedHeaderHeight + offset) * 255) / pinnedHeaderHeight;
                    } else {
                        offset = 0;
                    }
                    pinnedAdapter.configurePinnedHeader(pinnedHeaderView, firstVisibleItem, alpha);
                    if (pinnedHeaderView.getTop() != offset) {
                        pinnedHeaderView.layout(0, offset, headerWidth, headerHeight + offset);
                    }
                    headerVisible = true;
                }
                break;
            // Any other state code leaves both the header and headerVisible untouched.
            default:
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Exceptions from drawing the rows are printed and swallowed, so the header below still
        // gets drawn.
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The header is drawn after the rows, so it covers whatever row sits beneath it.
        if (headerVisible && pinnedHeaderView.getVisibility() == View.VISIBLE) {
            drawChild(canvas, pinnedHeaderView, getDrawingTime());
        }
    }

    /**
     * The adapter must be non-null, because initPinnedHeader reads its sections right away.
     */
    public void setAdapter(PinnedHeaderListAdapter adapter) {
        super.setAdapter(adapter);
        pinnedAdapter = adapter;
        initPinnedHeader();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Without an adapter there is no header yet.
        if (pinnedHeaderView == null) {
            return;
        }
        // The header is put back at the top first, so updatePinnedHeader's move starts from a
        // known position.
        pinnedHeaderView.layout(0, 0, headerWidth, headerHeight);
        updatePinnedHeader(getFirstVisiblePosition());
        // If the header measured zero high and the adapter asks for a refresh, a layout is
        // scheduled 500 ms later. Clearing the flag means only one retry is scheduled per request.
        if (headerHeight == 0 && pinnedAdapter.needsHeaderRefresh) {
            new DelayedLayoutHandler(this).sendEmptyMessageDelayed(0, 500L);
            pinnedAdapter.needsHeaderRefresh = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeaderView == null) {
            return;
        }
        // The header is not a child of the list, so it is measured here with the list's own specs.
        // The size feeds the layout calls in onLayout and updatePinnedHeader.
        measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
        headerWidth = pinnedHeaderView.getMeasuredWidth();
        headerHeight = pinnedHeaderView.getMeasuredHeight();
    }

    public void setPinnedHeaderView(LinearLayout view) {
        pinnedHeaderView = view;
        // Disable vertical fading for the pinned header
        setFadingEdgeLength(0);
        // This triggers a measure and layout pass so the new header gets a size and position.
        requestLayout();
    }

    public static LinearLayout getPinnedHeaderView(QPinnedHeaderListView view) {
        return view.pinnedHeaderView;
    }

    public PinnedHeaderListAdapter getQPinnedHeaderListAdapter() {
        return pinnedAdapter;
    }
}
