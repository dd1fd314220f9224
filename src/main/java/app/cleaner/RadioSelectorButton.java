/*
 * Toggle button with a radio selector background that, like a radio button, can be checked by
 * toggling but never unchecked that way.
 */
package app.cleaner;

import android.content.Context;

import com.tencent.qqpimsecure.sc.R;

public class RadioSelectorButton extends AutoToggleButton {

	protected Context mContext;

	public RadioSelectorButton(Context context) {
		super(context);
		mContext = context;

		UiHelper.setBackground(this, R.drawable.radio_selector);

	}

	@Override
	public void toggle() {
		if (!isChecked()) {
			super.toggle();
		}
	}
}
