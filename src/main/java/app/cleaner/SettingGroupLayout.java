/*
 * Vertical group of setting rows. For a non-empty list it sets a group background, gives the last
 * row its own item background and adds the rows in list order.
 */
package app.cleaner;

import android.content.Context;
import android.view.View;

import com.tencent.qqpimsecure.sc.R;
import com.tencent.uilib.components.QLinearLayout;

import java.util.List;

public class SettingGroupLayout extends QLinearLayout {

	private static final String TAG = SettingGroupLayout.class.getSimpleName();

	private Context mContext;

	public SettingGroupLayout(Context context) {
		super(context);
		mContext = context;
		setupLayout();
	}

	private void setupLayout() {
		setOrientation(VERTICAL);
	}

	public void setViewList(List<View> viewList) {
		int size = viewList.size();
		// An empty list changes nothing, not even the background.
		if (size > 0) {
			UiHelper.setBackground(this, R.drawable.common_setting_line_bg);

			if (size > 0) {
				View lastView = viewList.get(size - 1);
				lastView.setBackgroundDrawable(UiHelper.getAppDrawable(mContext, R.drawable.settting_item_bg));
			}

			for (View view : viewList) {
				addView(view);
			}
		}
	}
}
