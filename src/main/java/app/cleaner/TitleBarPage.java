/*
 * Base page that builds a PageLayout root holding an inflated title bar with a title, a left
 * return icon and a right image button. The constructor wires the right button's listener and uses
 * rightText only to decide whether that button is visible. The setters then restyle or rewire the
 * bar, and getPageView hands the root layout to the container.
 */
package app.cleaner;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.qqpimsecure.sc.R;
import com.tencent.uilib.components.QFrameLayout;
import com.tencent.uilib.components.QImageView;
import com.tencent.uilib.components.QLinearLayout;
import com.tencent.uilib.components.QTextView;

public abstract class TitleBarPage extends BaseContainer
{
    protected PageLayout pageLayout;
    protected QLinearLayout titleBar;
    protected QTextView titleText;
    protected QFrameLayout rightButtonLayout;
    protected QImageView leftReturnButton;
    protected QImageView rightImageButton;
    private boolean leftActionSet;
    private int marginStart = 0;
    private int marginEnd = 0;

    protected TitleBarPage(Context context, String title, String rightText, OnClickListener onClickListener)
    {
        super(context);
        pageType = 1;
        pageLayout = new PageLayout(context);
        // A null title becomes an empty string, so both pageTitle and the title text view get a
        // non-null value.
        if (title == null)
        {
            title = "";
        }
        pageTitle = title;
        pageLayout.setBackgroundColor(UiHelper.getAppColor(context,
                R.color.body_bg));
        titleBar = (QLinearLayout) UiHelper.inflate(
                R.layout.layout_template_common_title_image, null);
        RelativeLayout.LayoutParams titleBarLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pageLayout.addView(titleBar, titleBarLp);
        titleText = (QTextView) titleBar.findViewById(R.id.title_text);
        titleText.setText(title);
        rightButtonLayout = (QFrameLayout) titleBar
               .findViewById(R.id.right_top_button_layout);
        leftReturnButton = (QImageView) titleBar
               .findViewById(R.id.left_top_return);
        rightImageButton = (QImageView) titleBar
               .findViewById(R.id.right_top_imagebutton);
        rightImageButton.setOnClickListener(onClickListener);
        // Any non-null rightText shows the button; the text itself is never displayed.
        updateRightButton(rightText);
    }

    void setTitleBarColor(int color)
    {
        titleBar.setBackgroundColor(color);
    }

    void setTitleStyle(String textStyle)
    {
        titleText.setTextStyleByName(textStyle);
    }

    public void setLeftIcon(int resId)
    {
        leftReturnButton.setImageDrawable(UiHelper.getDrawable(mContext, resId));
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden button keeps its space; visibility is set
     * only when it changes.
     */
    public void setRightButtonVisible(boolean visible)
    {
        if(visible){
            if(rightImageButton.getVisibility() != View.VISIBLE){
                rightImageButton.setVisibility(View.VISIBLE);
            }
        }else{
            if(rightImageButton.getVisibility() != View.INVISIBLE){
                rightImageButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Deprecated
    public void updateRightButton(String text)
    {
        // Visible for any non-null text, including an empty string, and invisible for null.
        setRightButtonVisible(text != null);
    }

    public void setLeftClickListener(OnClickListener onClickListener)
    {
        leftActionSet = true;
        leftReturnButton.setOnClickListener(onClickListener);
    }

    public void setRightClickListener(OnClickListener onClickListener)
    {
        rightImageButton.setOnClickListener(onClickListener);
    }

    public void setRightButtonEnabled(boolean enabled)
    {
        rightImageButton.setEnabled(enabled);
    }

    @Override
    public View getPageView()
    {
        // The whole page, title bar included, is this PageLayout.
        return pageLayout;
    }
}
