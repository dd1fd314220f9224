/*
 * Binds a ToggleModel onto the SwitchButton that the factory creates for type 4, only while the
 * model is dirty. It marks itself clickable, so the factory adds a listener that writes the switch
 * state back into the model.
 */
package app.cleaner;

import android.view.View;

public class ToggleElement extends ElementBinder {

    private ToggleModel model = null;

    public ToggleElement(ToggleModel m) {
        super(4, m);
        model = m;

        setClickable(true);
    }

    @Override
    public void bindView(final View view) {

        final SwitchButton toggle = (SwitchButton) view;
        if (model.isDirty()) {
            int vis = model.getVisibility();
            if (vis == View.VISIBLE) {
                toggle.setVisibility(View.VISIBLE);
                // The enabled flag drives enabled, clickable and focusable together, so a disabled
                // model's switch cannot be toggled by touch.
                if (model.isEnabled()) {
                    toggle.setEnabled(true);
                    toggle.setClickable(true);
                    toggle.setFocusable(true);
                } else {
                    toggle.setEnabled(false);
                    toggle.setClickable(false);
                    toggle.setFocusable(false);
                }

                // setDisable takes the model's separate disabled flag, which is independent of the
                // isEnabled check above.
                toggle.setDisable(model.isDisabled());
                // Auto-toggle follows isCheckable and is set before the checked state is applied.
                toggle.setAutoToggleOnClick(model.isCheckable());
                toggle.setChecked(model.isSwitchedOn());
            } else if (vis == View.INVISIBLE) {
                toggle.setVisibility(View.INVISIBLE);
            } else if (vis == View.GONE) {
                toggle.setVisibility(View.GONE);
            }
            // Cleared even for unhandled visibility values; call markDirty after changing the
            // model.
            model.setDirty(false);
        }
    }

    public ToggleModel getModel() {
        return model;
    }

    @Override
    public void markDirty() {
        model.setDirty(true);
    }
}
