/*
 * Binds a CheckModel onto the CheckBoxView that ElementViewFactory creates for binder type 5.
 * bindView changes the view only while the model is dirty, then clears the flag, so markDirty must
 * be called after the model changes for the next bind to show it.
 */
package app.cleaner;

import android.view.View;

public class CheckBoxElement extends ElementBinder {

    private CheckModel model = null;

    public CheckBoxElement(CheckModel m) {
        super(5, m);
        model = m;

        // Marked clickable so the factory attaches a listener that copies the box's checked state
        // back into the model and reports the click.
        setClickable(true);
    }

    @Override
    public void bindView(View view) {

        CheckBoxView checkBox = (CheckBoxView) view;
        if (model.isDirty()) {
            int vis = model.getVisibility();
            if (vis == View.VISIBLE) {
                checkBox.setVisibility(View.VISIBLE);
                // A disabled model also drops clickable and focusable, so the box neither toggles
                // nor takes focus.
                if (model.isEnabled()) {
                    checkBox.setEnabled(true);
                    checkBox.setClickable(true);
                    checkBox.setFocusable(true);
                } else {
                    checkBox.setEnabled(false);
                    checkBox.setClickable(false);
                    checkBox.setFocusable(false);
                }

                checkBox.setChecked(model.isChecked());
                checkBox.setAutoToggleOnClick(model.isCheckable());

            } else if (vis == View.INVISIBLE) {
                checkBox.setVisibility(View.INVISIBLE);
            } else if (vis == View.GONE) {
                checkBox.setVisibility(View.GONE);
            }
            // Cleared for any visibility value, including one outside the three handled constants,
            // which leaves the view unchanged.
            model.setDirty(false);
        }
    }

    public CheckModel getModel() {
        return model;
    }

    @Override
    public void markDirty() {
        model.setDirty(true);
    }

}
