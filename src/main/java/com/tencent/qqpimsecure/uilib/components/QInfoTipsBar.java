/*
 * Single-row info bar, 33.3dp high, with tip text on the left and a "show more" group of text and
 * arrow on the right. Every constructor builds the same children in init; only the four-argument
 * one supplies tip text, the visibility of the more group and a click listener, while the XML
 * constructors start with no text and the group visible. Clicks go only to the more group, not to
 * the bar, and the TipsBarTouchListener that receives this bar uses the static accessors to reach
 * its context, more text and arrow.
 */
package com.tencent.qqpimsecure.uilib.components;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqpimsecure.sc.R;

import common.DisplayUtil;
import common.ResourceHelper;
import common.TipsBarTouchListener;

public class QInfoTipsBar extends RelativeLayout {
    private ImageView arrowIcon;
    private View.OnClickListener clickListener;
    private Context mContext;
    private TextView moreView;
    private LinearLayout moreContainer;
    private TextView titleView;

    public QInfoTipsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // XML inflation passes no tips and no listener; callers set them later with setTips and
        // setOnClickListener.
        init(null, true, null);
    }

    public QInfoTipsBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init(null, true, null);
    }

    public QInfoTipsBar(Context context, String tips, boolean showMore, View.OnClickListener clickListener) {
        super(context);
        this.mContext = context;
        this.clickListener = clickListener;
        init(tips, showMore, clickListener);
    }

    // Accessors used by the touch listener of the "show more" area
    public static Context contextOf(QInfoTipsBar bar) {
        return bar.mContext;
    }

    public static TextView moreViewOf(QInfoTipsBar bar) {
        return bar.moreView;
    }

    public static ImageView arrowIconOf(QInfoTipsBar bar) {
        return bar.arrowIcon;
    }

    private void init(String tips, boolean showMore, View.OnClickListener clickListener) {
        setMinimumHeight(DisplayUtil.dpToPx(this.mContext, 33.3f));
        setBackgroundDrawable(new ColorDrawable(ResourceHelper.getThemeColor(null, R.color.white)));
        setGravity(15);
        this.titleView = new QTextView(this.mContext);
        this.titleView.setSingleLine();
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.moreView = new QTextView(this.mContext);
        this.arrowIcon = new ImageView(this.mContext);
        // Ids 1, 2 and 3 identify the arrow, the title and the more group inside this layout; the
        // title's LEFT_OF rule relies on id 3.
        this.arrowIcon.setId(1);
        this.titleView.setId(2);
        ResourceHelper.applyTextStyle(this.mContext, this.titleView, R.style.F_B_Infobar);
        this.titleView.setText(tips);
        ResourceHelper.applyTextStyle(this.mContext, this.moreView, R.style.F_B_Infobar_Tips);
        this.moreView.setText(ResourceHelper.getString(this.mContext, R.string.showMore));
        Drawable arrowDrawable = ResourceHelper.getThemeDrawable(this.mContext, R.drawable.icon_detail);
        this.arrowIcon.setImageDrawable(arrowDrawable);
        this.moreContainer = new LinearLayout(this.mContext);
        this.moreContainer.setId(3);
        this.moreContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Centered vertically, so the text and arrow line up.
        this.moreContainer.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.moreContainer.addView(this.moreView, lp);
        this.moreContainer.addView(this.arrowIcon, lp);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(this.mContext, 33.3f));
        // The 20 here is raw pixels, not dp, unlike the 33.3dp heights.
        lp.rightMargin = 20;
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(this.moreContainer, lp);
        // INVISIBLE rather than GONE keeps the group's space, so the title's right edge does not
        // move when the group is hidden.
        setShowMoreVisible(showMore);
        // For the four-argument constructor this is the given listener. For the XML constructors
        // the field is still null, so no click listener is set yet.
        this.moreContainer.setOnClickListener(this.clickListener);
        this.moreContainer.setOnTouchListener(new TipsBarTouchListener(this));
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = 20;
        lp.leftMargin = 20;
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        // Pinned left; LEFT_OF ends the title before the more container, so long tips ellipsize
        // instead of overlapping it.
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.LEFT_OF, this.moreContainer.getId());
        addView(this.titleView, lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // RelativeLayout measures the children first, and then the result is overridden: the width
        // follows the spec, and the height is forced to 33.3dp whatever the content or spec asks
        // for.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), DisplayUtil.dpToPx(this.mContext, 33.3f));
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Passes the listener only to the more group; this method leaves the rest of the bar
        // non-clickable.
        this.clickListener = l;
        this.moreContainer.setOnClickListener(l);
    }

    public void setShowMoreVisible(boolean visible) {
        if (visible) {
            this.moreContainer.setVisibility(View.VISIBLE);
        } else {
            this.moreContainer.setVisibility(View.INVISIBLE);
        }
    }

    public void setTips(String tips) {
        this.titleView.setText(tips);
    }
}
