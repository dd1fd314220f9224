/*
 * Button-like LinearLayout that shows a single text child, with an optional loading spinner in
 * front of it. An int button type picks the background selector and the text view that carries the
 * label; types with the 0x10 bit get larger padding, and their background is set only while style
 * is 0. Enabling or disabling rebuilds the text child, so the label, type and enabled state are
 * kept in fields and applied again on each rebuild. setModel applies a ButtonModel in a fixed
 * order: type, text, listener, tag, enabled state, and finally running state, which shows or hides
 * the spinner.
 */
package com.tencent.qqpimsecure.uilib.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqpimsecure.sc.R;

import common.ButtonModel;
import common.DisplayUtil;
import common.LoadingView;
import common.LogUtil;
import common.ResourceHelper;
import common.TextViewFactory;

public class QButton extends LinearLayout {
    /**
     * Starts at 0, which no case in setButtonByTypeUncheck matches, so the first setButtonByType
     * call with any nonzero type always rebuilds.
     */
    private int buttonType;
    private TextView contentView;
    private CharSequence label;
    private Context context;
    /**
     * Public and read during each rebuild: any value other than 0 leaves the backgrounds of 0x10
     * types untouched. Changing it only affects later rebuilds.
     */
    public int style;
    private LoadingView loadingView;
    private TextView loadingContent;
    /**
     * Records whether the spinner is showing; setRunning acts only when this value changes.
     */
    private Boolean running = Boolean.valueOf(false);

    public QButton(Context context) {
        super(context);
        this.context = context;
        // The horizontal orientation puts the loading spinner to the left of the text.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Type 1 is the default when no type is given.
        setButtonByType(1);
    }

    public QButton(Context context, ButtonModel model) {
        super(context);
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setModel(model);
    }

    public QButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Reads android:text from the XML attributes. A literal string becomes the label as it is;
        // a value like "@42" is parsed as a resource id and resolved, and a non-positive id gives
        // an empty label.
        String id = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
        if (id == null || !id.startsWith("@")) {
            this.label = id;
        } else {
            try {
                int textId = Integer.valueOf((String) id.subSequence(1, id.length())).intValue();
                LogUtil.debug("QButton", "text id: " + textId);
                if (textId > 0) {
                    this.label = ResourceHelper.getText(context, textId);
                } else {
                    this.label = "";
                }
            } catch (NumberFormatException e) {
                LogUtil.debug("QButton", "QButton getAttributeValue text: ", e);
            }
        }
        // Falls back to type 1 when the custom buttontype attribute is missing.
        setButtonByType(attrs.getAttributeIntValue("com.tencent.qqpimsecure", "buttontype", 1));
    }

    public QButton(Context context, int buttonType) {
        super(context);
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setButtonByType(buttonType);
    }

    /**
     * Swaps the text child for a disabled-style text view that holds the current label, and sets
     * the disabled background and padding. The padding matches refreshContent: 14dp on the sides
     * for ordinary types, and 16dp on the sides with 10.5dp top and bottom for 0x10 types. The old
     * child is removed first, so only one text view is ever present.
     */
    private void applyDisabledState() {
        TextView view;
        int vPadding;
        int hPadding;
        // toolbar button types carry the 0x10 bit
        if ((this.buttonType & 16) == 0) {
            setBackgroundDrawable(ResourceHelper.getThemeDrawable(this.context, R.drawable.button_disabled));
            view = TextViewFactory.createDisabledText();
            hPadding = DisplayUtil.dpToPx(this.context, 14.0f);
            setPadding(hPadding, 0, hPadding, 0);
        } else {
            if (this.style == 0) {
                setBackgroundDrawable(ResourceHelper.getThemeDrawable(this.context, R.drawable.button_big_disabled));
            }
            view = TextViewFactory.createBigDisabledText();
            vPadding = DisplayUtil.dpToPx(this.context, 10.5f);
            hPadding = DisplayUtil.dpToPx(this.context, 16.0f);
            LogUtil.debug("QButton", "hPadding: " + vPadding + " wPadding: " + hPadding);
            setPadding(hPadding, vPadding, hPadding, vPadding);
        }
        // If the factory returns null, the previous text child stays in place.
        if (view != null) {
            view.setGravity(Gravity.CENTER);
            view.setText(this.label);
            if (this.contentView != null) {
                removeView(this.contentView);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            this.contentView = view;
        }
    }

    /**
     * Stores the type and, for each known type, chooses its background selector and a fresh text
     * view for the label, then rebuilds the content through refreshContent. It rebuilds even when
     * the type has not changed, and setEnabled depends on that when re-enabling. Type 6 sets no
     * background. An unknown type sets neither and keeps the previous loadingContent.
     */
    private void setButtonByTypeUncheck(int type) {
        this.buttonType = type;
        switch (type) {
            case 1:
                setBackgroundDrawable(ResourceHelper.getThemeDrawable(this.context, R.drawable.content_button_white_selector));
                this.loadingContent = TextViewFactory.create("F_Btn_Loading_White");
                break;
            case 2:
                setBackgroundDrawable(ResourceHelper.getThemeDrawable(this.context, R.drawable.content_button_green_selector));
                this.loadingContent = TextViewFactory.createGreenText();
                break;
            case 3:
                setBackgroundDrawable(ResourceHelper.getThemeDrawable(this.context, R.drawable.content_button_blue_selector));
                this.loadingContent = TextViewFactory.create("F_Btn_Loading_blue");
                break;
            case 5:
                setBackgroundDrawable(ResourceHelper.getThemeDrawable(this.context, R.drawable.content_button_red_selector));
                this.loadingContent = TextViewFactory.create("F_Btn_Loading_Red");
                break;
            case 6:
                this.loadingContent = TextViewFactory.createPlainText();
                break;
            case 17:
                if (this.style == 0) {
                    setBackgroundDrawable(ResourceHelper.getThemeDrawable(this.context, R.drawable.toolbar_button_white_selector));
                }
                this.loadingContent = TextViewFactory.createToolbarWhiteText();
                break;
            case 19:
                if (this.style == 0) {
                    setBackgroundDrawable(ResourceHelper.getThemeDrawable(this.context, R.drawable.toolbar_button_blue_selector));
                }
                this.loadingContent = TextViewFactory.createToolbarText();
                break;
            case 21:
                if (this.style == 0) {
                    setBackgroundDrawable(ResourceHelper.getThemeDrawable(this.context, R.drawable.toolbar_button_red_selector));
                }
                this.loadingContent = TextViewFactory.createToolbarText();
                break;
        }
        refreshContent();
    }

    /**
     * Sets the padding for the type and replaces the current text child with loadingContent
     * carrying the label. Example: type 19 has the 0x10 bit set (19 & 16 = 16), so it gets 16dp on
     * the sides and 10.5dp top and bottom; type 3 (3 & 16 = 0) gets 14dp on the sides and no
     * vertical padding.
     */
    protected void refreshContent() {
        int vPadding;
        int hPadding;
        if ((this.buttonType & 16) == 0) {
            hPadding = DisplayUtil.dpToPx(this.context, 14.0f);
            setPadding(hPadding, 0, hPadding, 0);
        } else {
            vPadding = DisplayUtil.dpToPx(this.context, 10.5f);
            hPadding = DisplayUtil.dpToPx(this.context, 16.0f);
            LogUtil.debug("QButton", "hPadding: " + vPadding + "wPadding: " + hPadding);
            setPadding(hPadding, vPadding, hPadding, vPadding);
        }
        if (this.loadingContent != null) {
            this.loadingContent.setSingleLine(true);
            this.loadingContent.setGravity(Gravity.CENTER);
            this.loadingContent.setText(this.label);
            if (this.contentView != null) {
                removeView(this.contentView);
            }
            addView(this.loadingContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            this.contentView = this.loadingContent;
        }
    }

    /**
     * Places the spinner in front of the current text child and turns off clicks. removeAllViews
     * clears both children first, because adding a view that still has a parent throws. The 5dp
     * gap is added only when there is a label to separate from the spinner.
     */
    public void showLoading() {
        if (this.loadingView == null) {
            this.loadingView = new LoadingView(this.context, 3);
        }
        removeAllViews();
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (this.label != null && this.label.length() > 0) {
            params.rightMargin = DisplayUtil.dpToPx(this.context, 5.0f);
        }
        addView(this.loadingView, params);
        // The same text child is added again after the spinner, so the label keeps its styling.
        addView(this.contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.loadingView.start();
        setClickable(false);
    }

    public void hideLoading() {
        // Removes only the spinner and leaves the text child in place. Does nothing if showLoading
        // has never run.
        if (this.loadingView != null) {
            this.loadingView.stop();
            removeView(this.loadingView);
            setClickable(true);
        }
    }

    public int getButtonType() {
        return this.buttonType;
    }

    public CharSequence getText() {
        return this.label;
    }

    @Override
    public void setBackgroundResource(int resid) {
        if (resid > 0) {
            super.setBackgroundDrawable(ResourceHelper.getDrawable(this.context, resid));
        }
    }

    public void setButtonByType(int type) {
        // Skips the rebuild when the type is unchanged; a disabled button keeps its disabled look.
        if (this.buttonType != type) {
            setButtonByTypeUncheck(type);
            if (!isEnabled()) {
                applyDisabledState();
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Does nothing when the state is unchanged. Re-enabling rebuilds the normal look for the
        // stored type, and disabling swaps in the disabled text child; in both cases the text
        // child is replaced while a spinner that is showing stays.
        if (isEnabled() != enabled) {
            super.setEnabled(enabled);
            if (enabled) {
                setButtonByTypeUncheck(this.buttonType);
            } else {
                applyDisabledState();
            }
        }
    }

    public void setModel(ButtonModel model) {
        // A model type of 0 is treated as type 1.
        int modelType = model.getButtonType();
        if (modelType == 0) {
            modelType = 1;
        }
        setButtonByType(modelType);
        setText(model.getText());
        if (model.getOnClickListener() != null) {
            setOnClickListener(model.getOnClickListener());
        }
        setTag(model.getTag());
        // The enabled state is applied after the type and text, so a disabled rebuild picks up the
        // new label. Running comes last, so the spinner is placed in front of the final text
        // child.
        setEnabled(model.isEnabled());
        setRunning(model.isRunning());
    }

    public void setRunning(boolean value) {
        // Compared with the stored flag, so repeated calls with the same value do not add or
        // remove the spinner again.
        if (this.running.booleanValue() != value) {
            this.running = Boolean.valueOf(value);
            if (value) {
                showLoading();
            } else {
                hideLoading();
            }
        }
    }

    public void setText(int resid) {
        // Non-positive ids are ignored and the label stays as it was.
        if (resid > 0) {
            this.label = ResourceHelper.getText(this.context, resid);
            this.contentView.setText(this.label);
        }
    }

    public void setText(CharSequence text) {
        // Updates the field as well as the view, so later rebuilds by type or enabled state keep
        // this text.
        this.label = text;
        this.contentView.setText(this.label);
    }
}
