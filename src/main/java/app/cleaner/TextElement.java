/*
 * Copies a StyledTextModel's visibility, enabled state, colour, style, text and background into
 * its text view, only while the model is dirty.
 */
package app.cleaner;

import android.view.View;

import com.tencent.uilib.components.QTextView;

/**
 * Binds a StyledTextModel model to a QTextView. Type 1 makes the factory create a text view.
 */
public class TextElement extends ElementBinder {

    private StyledTextModel model = null;

    public TextElement(StyledTextModel m) {
        super(1, m);
        model = m;
    }

    @Override
    public void bindView(View view) {

        QTextView textView = (QTextView) view;

        if (model.isDirty()) {
            int vis = model.getVisibility();
            if (vis == View.VISIBLE) {
                textView.setVisibility(View.VISIBLE);
                textView.setEnabled(model.isEnabled());

                // A colour of 0 counts as unset and leaves the view's current colour.
                if (model.getTextColor() != 0) {
                    textView.setTextColor(model.getTextColor());
                }

                String styleName = model.getTextStyleName();
                if (styleName != null) {
                    // Applied after the colour on every dirty bind that has a non-null style name.
                    textView.setTextStyleByName(styleName);
                }

                textView.setText(model.getText());

                // A null background leaves the previous background in place rather than clearing
                // it.
                if (model.getBackgroundDrawable() != null) {
                    textView.setBackgroundDrawable(model.getBackgroundDrawable());
                }
            } else if (vis == View.INVISIBLE) {
                textView.setVisibility(View.INVISIBLE);
            } else if (vis == View.GONE) {
                textView.setVisibility(View.GONE);
            }
            // Cleared for any visibility value, so later model changes need markDirty before they
            // reach the view.
            model.setDirty(false);
        }
    }

    public StyledTextModel getModel() {
        return model;
    }

    @Override
    public void markDirty() {
        model.setDirty(true);
    }
}
