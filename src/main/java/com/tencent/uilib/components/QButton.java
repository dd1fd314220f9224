/*
 * Builds a button as a relative layout holding one centered single-line label, styled by an
 * integer type code. Every style change goes through setButtonByTypeUncheck, which picks a
 * background and builds a fresh label view. refreshLayout then sizes the button and swaps that
 * view in for activeTextView, and showDisabledState does the same swap with gray views. The text
 * lives in label, so each rebuilt view gets it again. setRunning and showLoading put a spinning
 * view left of the label and make the button unclickable until hideLoading.
 */
package com.tencent.uilib.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqpimsecure.sc.R;

import app.cleaner.DensityUtil;
import app.cleaner.ListItemSizes;
import app.cleaner.Logger;
import app.cleaner.RotatingLoadingView;
import app.cleaner.StyledViewFactory;
import app.cleaner.TextModel;
import app.cleaner.UiHelper;

public class QButton extends QRelativeLayout {
    /**
     * Current type code. It starts at 0, which setButtonByType treats as nothing applied yet, and
     * bit 0x10 selects the large size.
     */
    private int buttonType;
    private Context mContext;
    /**
     * Text to show, kept apart from the views because they are replaced on each restyle and each
     * new view is filled from here.
     */
    private CharSequence label;
    /**
     * View built by the latest style pass, waiting for refreshLayout to attach it.
     */
    private TextView pendingTextView;
    /**
     * The label view now attached as a child. setText writes to it, and it is removed when a newer
     * view replaces it.
     */
    private TextView activeTextView;
    /**
     * Whether the loading indicator is on. setRunning returns early when asked for the state it
     * already has.
     */
    private Boolean running = false;
    /**
     * Created by the first showLoading and reused afterwards.
     */
    private RotatingLoadingView loadingView;

    /**
     * Horizontal padding in dp for small and large buttons. These are static, so a change affects
     * every button restyled afterwards.
     */
    public static float paddingSmall = 14;
    public static int paddingLarge = 16;

    public QButton(Context context) {
        super(context);
        mContext = context;
        setButtonByType(1);
    }
    
    /**
     * A type of 0 does nothing here, because buttonType already starts at 0, so no label view is
     * created.
     */
    public QButton(Context context, int type) {
        super(context);
        mContext = context;
        setButtonByType(type);
    }

    public QButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Reads android:text raw and unresolved. A value such as "@123" is a resource reference
        // written as a number and is resolved below.
        String labelString = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");

        // resolve id
        if (labelString != null && labelString.startsWith("@")) {
            try {
                // Strips the leading "@" and parses the rest. A non-numeric rest throws and leaves
                // label null.
                Integer id = Integer.valueOf((String) labelString.subSequence(1, labelString.length()));
                Logger.logInfo("QButton", "text id: " + id);
                // Ids of 0 or less give an empty label instead of a lookup.
                if (id > 0) {
                    label = UiHelper.getAppString(context, id);
                } else {
                    label = "";
                }
            } catch (NumberFormatException e) {
                Logger.logError("QButton", "QButton getAttributeValue text: ", e);
            }
        } else {
            // Any other value is used as the label as it stands, including null when the attribute
            // is absent.
            label = labelString;
        }
        // Type code from the custom attribute namespace, 1 when not set.
        int typeInt = attrs.getAttributeIntValue("com.tencent.qqpimsecure", "buttontype", 1);

        setButtonByType(typeInt);
    }
    public QButton(Context context, TextModel textModel) {
        super(context);
        mContext = context;
        setModel(textModel);
    }

    /**
     * Copies a whole TextModel onto the button, reading the model's text color field as the type
     * code.
     */
    public void setModel(TextModel textModel) {
        int type = textModel.getTextColor();
        // 0 becomes 1 because setButtonByType(0) on a fresh button would match the starting
        // buttonType and build nothing.
        if (type == 0) {
            type = 1;
        }
        setButtonByType(type);
        setText(textModel.getText());
        // A null listener leaves any listener already set.
        if (textModel.getClickListener() != null) {
            setOnClickListener(textModel.getClickListener());
        }
        setTag(textModel.getExtra());
        setEnabled(textModel.isEnabled());
        // Applied after setEnabled, since enabling or disabling swaps in a new label view and
        // showLoading anchors the spinner to whichever view is current when it runs.
        setRunning(textModel.isRunning());
    }

    /**
     * Applies a type's style even when it equals the current one, which setEnabled(true) relies on
     * to rebuild the enabled look. Each call builds a new label view instead of restyling the old
     * one.
     */
    private void setButtonByTypeUncheck(int type) {
        buttonType = type;
        Logger.logInfo("setButtonByTypeUncheck", " setButtonByTypeUncheck 44 mType " + buttonType);

        // bit 0x10 marks the large button variants
        switch (type) {
            case 1:
                setBackgroundDrawable(UiHelper.getAppDrawable(mContext, R.drawable.button_white_selector));
                pendingTextView = StyledViewFactory.createStyledTextView("d_black");
                break;
            case 3:
                setBackgroundDrawable(UiHelper.getAppDrawable(mContext, R.drawable.button_green_selector));
                pendingTextView = StyledViewFactory.createStyledTextView("d_white");
                break;
            // Type 6 sets only the text style and keeps whatever background is already there.
            case 6:
                pendingTextView = StyledViewFactory.createStyledTextView("d_white");
                break;
            case 5:
                setBackgroundDrawable(UiHelper.getAppDrawable(mContext, R.drawable.button_red_selector));
                pendingTextView = StyledViewFactory.createStyledTextView("d_white");
                break;
            case 17:
                setBackgroundDrawable(UiHelper.getAppDrawable(mContext, R.drawable.button_white_selector));
                pendingTextView = StyledViewFactory.createStyledTextView("c_black");
                break;
            case 19:
                setBackgroundDrawable(UiHelper.getAppDrawable(mContext, R.drawable.button_green_selector));
                pendingTextView = StyledViewFactory.createStyledTextView("c_white");
                break;
            case 21:
                setBackgroundDrawable(UiHelper.getAppDrawable(mContext, R.drawable.button_red_selector));
                pendingTextView = StyledViewFactory.createStyledTextView("c_white");
                break;
            case 23:
                setBackgroundDrawable(UiHelper.getAppDrawable(mContext, R.drawable.button_transparent_bg_default));
                pendingTextView = StyledViewFactory.createStyledTextView("c_white");
                break;
            default:
                // Unknown types are stored as 0, like no type yet, with gray text, so a later
                // setButtonByType(1) applies the normal style.
                buttonType = 0;
                setBackgroundDrawable(UiHelper.getAppDrawable(mContext, R.drawable.button_white_selector));
                pendingTextView = StyledViewFactory.createStyledTextView("d_gray");
                break;
        }
        this.refreshLayout();
    }
    
    /**
     * Sizes the button by type, then puts pendingTextView in place of activeTextView. Example:
     * type 19 is 0x13, and 0x13 & 0x10 = 0x10, so the button gets a 45 dp minimum height and 16 dp
     * side padding; 3 & 0x10 = 0 gives 30 dp and 14 dp.
     */
    protected void refreshLayout() {
    	// The minimum width is the shared small row height, for both sizes.
    	this.setMinimumWidth(ListItemSizes.getInstance().getRowHeightSmall());
    	if ((this.buttonType & 0x10) == 0) {
            this.setMinimumHeight(DensityUtil.dipToPx(mContext, 30.0F));
            int paddingPixels = DensityUtil.dipToPx(mContext, paddingSmall);
            this.setPadding(paddingPixels, 0, paddingPixels, 0);
        } else {
            this.setMinimumHeight(DensityUtil.dipToPx(mContext, 45.0F));
            int paddingPixels = DensityUtil.dipToPx(mContext, paddingLarge);
            this.setPadding(paddingPixels, 0, paddingPixels, 0);
        }
        if (pendingTextView != null) {
            pendingTextView.setSingleLine(true);
            pendingTextView.setText(label);

            // Removing the previous view first keeps a single label child; without it each restyle
            // would stack another centered label.
            if (activeTextView != null) {
                removeView(activeTextView);
            }

            LayoutParams textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textLayoutParams.addRule(CENTER_IN_PARENT);
            addView(pendingTextView, textLayoutParams);
            // From here on, setText and showLoading work on the new view.
            activeTextView = pendingTextView;
        }
    }

    /**
     * Does nothing when the type is unchanged, so repeated calls don't rebuild views. On a
     * disabled button the gray look is reapplied over the new style, while buttonType keeps the
     * new code for when the button is enabled again.
     */
    public void setButtonByType(int type) {
        if (buttonType != type) {
            setButtonByTypeUncheck(type);
            if (!isEnabled()) {
                showDisabledState();
            }
        }
    }

    public int getButtonType()
    {
      return buttonType;
    }
    
    /**
     * Ids of 0 or less are ignored and leave the current text.
     */
    public void setText(int resId) {
        if (resId > 0) {
            setText(UiHelper.getAppString(mContext, resId));
        }
    }

    public void setText(CharSequence text) {
        // Skips work when the text equals the stored label. Null passes this check and sets both
        // the label and the view to null.
        if (text != null && text.equals(label)) {
            return;
        }

        this.label = text;
        // Writes only to the attached view. Because label is stored as well, later restyles show
        // the same text.
        activeTextView.setText(text);
    }

    public CharSequence getText() {
        return label;
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Ids of 0 or less are ignored. Other ids are looked up through UiHelper.getDrawable, not
        // the framework's own lookup.
        if (resid > 0) {
            super.setBackgroundDrawable(UiHelper.getDrawable(mContext, resid));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Acts only on a real change. Enabling rebuilds the style from the stored buttonType;
        // disabling swaps in the gray look.
        if (isEnabled() != enabled) {
            super.setEnabled(enabled);
            if (enabled) {
                setButtonByTypeUncheck(buttonType);
            } else {
                showDisabledState();
            }
        }
    }

    /**
     * Both sizes get the gray background. The large branch also uses the large disabled text view,
     * a 45 dp minimum height and 16 dp padding. Like refreshLayout, it replaces activeTextView
     * with a new view carrying label.
     */
    private void showDisabledState() {
        final TextView textView;
        if ((this.buttonType & 0x10) == 0) {
            this.setBackgroundDrawable(UiHelper.getAppDrawable(mContext, R.drawable.button_gray_bg));
            textView = StyledViewFactory.createDisabledTextView();
            int paddingPixels = DensityUtil.dipToPx(mContext, paddingSmall);
            this.setPadding(paddingPixels, 0, paddingPixels, 0);
        } else {
            this.setBackgroundDrawable(UiHelper.getAppDrawable(mContext, R.drawable.button_gray_bg));
            textView = StyledViewFactory.createLargeDisabledTextView();
            this.setMinimumHeight(DensityUtil.dipToPx(mContext, 45.0F));
            int paddingPixels = DensityUtil.dipToPx(mContext, paddingLarge);
            this.setPadding(paddingPixels, 0, paddingPixels, 0);
        }
        if (textView != null) {
            textView.setSingleLine(true);
            textView.setText(label);

            if (activeTextView != null) {
                removeView(activeTextView);
            }
            
            final LayoutParams textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textLayoutParams.addRule(CENTER_IN_PARENT);
            addView(textView, textLayoutParams);
            activeTextView = textView;
        }
    }

    /**
     * Shows or hides a loading indicator to the left of the label.
     * 
     * @param running whether the loading indicator is shown
     */
    public void setRunning(boolean running) {
        // Unboxes the stored flag, so a call with the current state returns without touching the
        // views.
        if (this.running.booleanValue() == running) {
            return;
        }
        this.running = running;

        if (this.running) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    /**
     * Rebuilds the children. It removes all views, re-adds the label with id 999 so the spinner
     * can be laid out LEFT_OF it, then adds and starts the spinner.
     */
    public void showLoading() {
        if (loadingView == null) {
            loadingView = new RotatingLoadingView(mContext, 3);
        }

        this.removeAllViews();
        LayoutParams textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLayoutParams.addRule(CENTER_IN_PARENT);
        final int activeTextViewId = 999;
        activeTextView.setId(activeTextViewId);
        this.addView(activeTextView, textLayoutParams);
        
        final LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 5 dp gap is added only when there is label text, so an empty label leaves no gap
        // beside the spinner.
        if (label != null && label.length() > 0) {
            lp.rightMargin = DensityUtil.dipToPx(mContext, 5.0F);
        }
        lp.addRule(RelativeLayout.LEFT_OF, activeTextViewId);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(loadingView, lp);
        loadingView.startAnimation();
        this.setClickable(false);
    }

    public void hideLoading() {
        // If no spinner was ever created nothing changes, clickability included.
        if (loadingView != null) {
            loadingView.stopAnimation();
            this.removeView(loadingView);
            this.setClickable(true);
        }
    }

}
