/*
 * Base checkable button that can turn off the check toggle a click normally causes, while keeping
 * click listeners and other click handling.
 */
package app.cleaner;

import android.content.Context;
import android.widget.CompoundButton;

public abstract class AutoToggleButton extends CompoundButton {

    private boolean autoToggleOnClick = true;
    private boolean suppressToggle = false;

    public AutoToggleButton(Context context) {
        super(context);

        setClickable(true);
    }

    public boolean isAutoToggle() {
        return autoToggleOnClick;
    }

    public void setAutoToggleOnClick(boolean autoToggle) {
        this.autoToggleOnClick = autoToggle;
    }

    public void toggle() {
        if (!suppressToggle) {
            super.toggle();
        }
    }

    public boolean performClick() {

        // 如果不需要自动切换, 则进行屏蔽
        if (!autoToggleOnClick) {
            suppressToggle = true;
        }

        // CompoundButton's click handling calls toggle(), which the flag turns into a no-op here;
        // clearing it afterwards keeps direct toggle() calls outside a click working.
        boolean handled = super.performClick();

        suppressToggle = false;

        return handled;
    }
}
