/*
 * Lays out a relative-layout list row with an icon, a title, a subtitle, an arrow image and a
 * dashed bottom divider, and binds an IconTextModel into it. The create methods build the child
 * views and keep them in fields, which bindModel later fills. layoutChildren places the children
 * with RelativeLayout rules keyed by fixed ids. On each bind the arrow is either shown, with the
 * subtitle set just left of it, or collapsed to zero size with the subtitle moved to the right
 * edge, so a recycled row always matches its current model.
 */
package app.cleaner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class IconTextItemView extends AbsRelativeListItem<IconTextModel> {

    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView arrowView;

	public IconTextItemView(Context context) {
        super(context);
    }

	@Override
    protected void bindModel(IconTextModel model) {
        titleView.setText(model.getTitle());
        subtitleView.setText(model.getSubtitle());
        iconView.setImageDrawable(model.getIcon());
        arrowView.setImageDrawable(model.getArrow());
        if (!model.isArrowVisible()) {
            setArrowGone(arrowView);
        } else {
            setArrowVisible(arrowView);
        }
    }

	@Override
    protected void layoutChildren(Context context) {
    	int gapTiny = ListItemSizes.getInstance().getGapTiny();
        View leadingView = createLeadingView();
        View textView = createPrimaryView();
        // The subtitle text view comes from createTextContainerView and the arrow image from
        // createSubtitleView, as the overrides below return.
        View subtitle = createTextContainerView();
        View arrow = createSubtitleView();
        RelativeLayout.LayoutParams params;
        
        if (leadingView != null) {
            // Ids 1 to 4 let later views refer to earlier ones through RIGHT_OF and LEFT_OF rules.
            leadingView.setId(1);
            params = createLeadingParams();
            params.addRule(CENTER_VERTICAL);
            params.leftMargin = ListItemSizes.getInstance().getGapTiny();
            addView(leadingView, params);
        }
        if (textView != null) {
            textView.setId(2);
            params = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Without an icon, the title is placed against the parent's left edge.
            if (leadingView != null) {
                params.addRule(RIGHT_OF, leadingView.getId());
            } else {
                params.addRule(ALIGN_PARENT_LEFT);
            }
            params.addRule(CENTER_VERTICAL);
			params.leftMargin = gapTiny;
			params.rightMargin = gapTiny;
            addView(textView, params);
        }

        if (arrow != null) {
            arrow.setId(4);
            params = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_RIGHT);
            params.addRule(CENTER_VERTICAL);
            params.rightMargin = gapTiny;
            addView(arrow, params);

            // The subtitle is added only when the arrow exists, since its LEFT_OF rule points at
            // the arrow's id 4.
            if (subtitle != null) {
                subtitle.setId(3);
                params = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(LEFT_OF, arrow.getId());
                params.addRule(CENTER_VERTICAL);
                params.rightMargin = gapTiny;
                addView(subtitle, params);
            }
        }
        
        // The divider spans the full width along the bottom and is inset by 13.4dp on each side
        // through its padding.
        DashedLineView divider = new DashedLineView(getContext());
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		divider.setPadding(DensityUtil.dpToPx(getContext(), 13.4f), 0, DensityUtil.dpToPx(getContext(), 13.4f), 0);
		addView(divider, params);
    }

    /**
     * Puts second at the parent's right edge and first just left of it. With no second view
     * nothing changes, and with no first view only second is placed.
     */
    private void alignRightPair(View first, View second) {
        if (second==null){
            return;
        }
        int gapTiny = ListItemSizes.getInstance().getGapTiny();
        RelativeLayout.LayoutParams params;
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.rightMargin = gapTiny;
        second.setLayoutParams(layoutParams);
        if (first != null) {
            params = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(LEFT_OF, second.getId());
            params.addRule(CENTER_VERTICAL);
            params.rightMargin = gapTiny;
            first.setLayoutParams(params);
        }
    }

    private void setArrowGone(View rightView) {
        // The arrow is hidden and given 0 by 0 params so it takes no width, and the subtitle is
        // re-anchored to the parent's right edge in its place.
        rightView.setVisibility(INVISIBLE);
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(0, 0);
        rightView.setLayoutParams(layoutParams);
        layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.rightMargin = ListItemSizes.getInstance().getGapTiny();
        subtitleView.setLayoutParams(layoutParams);
    }

    private void setArrowVisible(View rightView) {
        rightView.setVisibility(VISIBLE);
        // alignRightPair puts the arrow back at the right edge with the subtitle LEFT_OF it, which
        // undoes setArrowGone.
        alignRightPair(subtitleView, rightView);
    }

    @Override
    protected View createLeadingView() {
        // Each create method stores its view in a field, so bindModel has nothing to write into
        // until these have run.
        iconView = new ImageView(getContext());
        return iconView;
    }

    @Override
    protected View createPrimaryView() {
        titleView = ListItemSizes.getInstance().createTitleView();
        return titleView;
    }

    @Override
    protected View createTextContainerView() {
        subtitleView = ListItemSizes.getInstance().createSubTitleView();
        return subtitleView;
    }

    @Override
    protected View createSubtitleView() {
        arrowView = new ImageView(getContext());
        return arrowView;
    }

    @Override
    public void bindItem(IconTextModel model) {
        super.bindItem(model);
        // The row itself is registered as its click listener, so taps reach onClick.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

}
