/*
 * Header view that shows a title, a summary of up to two lines, an icon on the right, an optional
 * underlined link in the bottom-right corner, and a scan progress view that stays hidden until
 * needed. Both constructors set the same styles and background and then build every child in
 * initViews, so every setter relies on those children already existing. Callers either bind a
 * HeaderInfo all at once or update single parts: showProgress and hideProgress start and stop the
 * progress view and toggle its visibility, and setProgress writes a colored percentage into the
 * title slot.
 */
package com.tencent.qqpimsecure.plugin.sc.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqpimsecure.sc.R;
import com.tencent.qqpimsecure.uilib.components.QTextView;

import common.DisplayUtil;
import common.HeaderInfo;
import common.PluginResources;
import common.ScanProgressView;
import common.SpanHelper;
import common.TextViewFactory;

public class MainViewHeader extends RelativeLayout {
    private static final String TAG = MainViewHeader.class.getSimpleName();
    private ScanProgressView progressView;
    private TextView summaryView;
    private TextView titleView;
    /**
     * These style names are passed to QTextView, whose setTextStyleByName throws for a name that
     * TextStyles does not know.
     */
    public final String titleStyle;
    public final String subtitleStyle;
    private ImageView icon;
    private TextView linkView;
    private Context mContext;

    public MainViewHeader(Context context) {
        super(context);
        this.titleStyle = "F_B_Showcase_Title_Normal";
        this.subtitleStyle = "F_B_Showcase_Subtitle";
        this.mContext = context;
        setBackgroundDrawable(PluginResources.getInstance().getDrawable(R.drawable.content_2tab_top_bg));
        initViews();
    }

    public MainViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.titleStyle = "F_B_Showcase_Title_Normal";
        this.subtitleStyle = "F_B_Showcase_Subtitle";
        this.mContext = context;
        setBackgroundDrawable(PluginResources.getInstance().getDrawable(R.drawable.content_2tab_top_bg));
        initViews();
    }

    private void initViews() {
        // The height is fixed at 147dp no matter what the content is; the text column and the icon
        // are centered vertically inside it.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(this.mContext, 147.0f)));
        int leftPadding = DisplayUtil.dpToPx(this.mContext, 38.0f);
        LinearLayout linearLayout = new LinearLayout(this.mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Ids 2 and 1 identify the column and the icon inside this RelativeLayout; none of the
        // rules below refer to them.
        linearLayout.setId(2);
        this.titleView = new QTextView(this.mContext, this.titleStyle);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = leftPadding;
        linearLayout.addView(this.titleView, lp);
        this.summaryView = new QTextView(this.mContext, this.subtitleStyle);
        this.summaryView.setMaxLines(2);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = DisplayUtil.dpToPx(this.mContext, 10.0f);
        linearLayout.addView(this.summaryView, lp);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The text column is centered vertically and indented 38dp from the left.
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.leftMargin = leftPadding;
        addView(linearLayout, lp);
        this.icon = new ImageView(this.mContext);
        this.icon.setId(1);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The icon sits at the parent's right edge, 38dp in, centered vertically.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.rightMargin = DisplayUtil.dpToPx(this.mContext, 38.0f);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(this.icon, lp);
        this.progressView = new ScanProgressView(this.mContext);
        // The progress view is not drawn until showProgress.
        this.progressView.setVisibility(View.INVISIBLE);
        // It is added without layout params, so it gets the RelativeLayout defaults and, having no
        // rules, sits at the top-left.
        addView(this.progressView);
        this.linkView = TextViewFactory.createLinkText();
        this.linkView.setTextColor(PluginResources.getInstance().getColor(R.color.blue_text));
        // setFlags replaces all flags, so anti-aliasing has to be turned on again afterwards.
        this.linkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.linkView.getPaint().setAntiAlias(true);
        // Full width combined with right gravity keeps short link text flush against the right
        // edge.
        this.linkView.setGravity(Gravity.RIGHT);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Places the link in the bottom-right corner.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.bottomMargin = DisplayUtil.dpToPx(this.mContext, 12.0f);
        lp.rightMargin = DisplayUtil.dpToPx(this.mContext, 15.0f);
        addView(this.linkView, lp);
        // The link starts out GONE.
        this.linkView.setVisibility(View.GONE);
    }

    public void showProgress() {
        // Starts the animation before showing the view; hideProgress undoes both steps.
        this.progressView.start();
        this.progressView.setVisibility(View.VISIBLE);
    }

    public void bindItem(HeaderInfo item) {
        // A non-positive icon id clears the icon instead of being passed to setBackgroundResource.
        if (item.getIconRes() > 0) {
            this.icon.setBackgroundResource(item.getIconRes());
        } else {
            this.icon.setBackgroundDrawable(null);
        }
        this.titleView.setText(item.getTitle());
        this.summaryView.setText(item.getSummary());
        // Null or empty link text hides the link, so rebinding an item that has no link clears any
        // earlier one.
        setBRTextLinkText(item.getLinkText());
    }

    public void hideProgress() {
        this.progressView.stop();
        this.progressView.setVisibility(View.INVISIBLE);
    }

    public void setBRTextLinkClickListener(View.OnClickListener l) {
        this.linkView.setOnClickListener(l);
    }

    public void setBRTextLinkText(CharSequence text) {
        // GONE rather than INVISIBLE, so a hidden link takes up no space in the layout.
        if (text == null || text.length() <= 0) {
            this.linkView.setVisibility(View.GONE);
        } else {
            this.linkView.setVisibility(View.VISIBLE);
            this.linkView.setText(text);
        }
    }

    public void setProgress(int n) {
        // Example: n = 42 gives "42%", colored blue_title over its full length, and it replaces
        // the title text; a later setTitle or bindItem overwrites it.
        String str = new StringBuilder(String.valueOf(n)).append("%").toString();
        this.titleView.setText(SpanHelper.colorize(str, PluginResources.getInstance().getColor(R.color.blue_title), 0, str.length()));
    }

    public void setSummary(CharSequence text) {
        this.summaryView.setText(text);
    }

    public void setTitle(CharSequence text) {
        this.titleView.setText(text);
    }
}
