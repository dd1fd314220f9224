/*
 * Shows a horizontal toolbar row holding one QButton per TextModel in a list. The constructor
 * styles the bar with a background, 10dp side padding and a 66.7dp minimum height, then passes the
 * list to setDataModel, which stores it and calls addButtons to rebuild every child. The buttons
 * list mirrors the children in model order, so index i of buttons belongs to index i of dataModel.
 */
package app.cleaner;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.tencent.qqpimsecure.sc.R;
import com.tencent.uilib.components.QButton;
import com.tencent.uilib.components.QLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ButtonBarView extends QLinearLayout {

	private Context mContext;

	private List<TextModel> dataModel;

	private ArrayList<QButton> buttons = new ArrayList<QButton>();

	public ButtonBarView(Context context, List<TextModel> models) {
		super(context);
		mContext = context;
		initView(context, models);
	}

	private void initView(Context context, List<TextModel> models) {
		setBackgroundColor(UiHelper.getAppColor(context, R.color.toolbar_bg));
		int toolbar_padding = DensityUtil.dipToPx(context, 10);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(toolbar_padding, 0, toolbar_padding, 0);
		setMinimumHeight(DensityUtil.dipToPx(context, 66.7f));
		setDataModel(models);
	}

	@Override
	public void setBackgroundResource(int resourceId) {
		setBackgroundDrawable(UiHelper.getDrawable(mContext, resourceId));
	}

	/**
	 * Updates the model data of every button in ButtonBarView.
	 */
	public void updateButtonModels() {
		int iSize = buttons.size();
		for (int i = 0; i < iSize; i++) {
			// Reads dataModel by the same index, so the model list must be at least as long as
			// buttons; afterwards addButtons rebuilds the row from dataModel, creating fresh
			// buttons.
			buttons.get(i).setModel(dataModel.get(i));
		}
		addButtons(this);
	}

	public void setDataModel(List<TextModel> dataModel) {
		this.dataModel = dataModel;
		addButtons(this);
	}

	protected void addButtons(LinearLayout parent) {
		// A null model leaves the current buttons in place.
		if (dataModel != null) {
			parent.removeAllViews();
			parent.setOrientation(LinearLayout.HORIZONTAL);
			buttons.clear();

			int iSize = dataModel.size();
			for (int i = 0; i < iSize; i++) {
				QButton button = new QButton(mContext, dataModel.get(i));
				int buttonMargin = DensityUtil.dipToPx(mContext, 5);
				LinearLayout.LayoutParams buttonLp =
						new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// Weight 1 on every button splits the row's width among them, with 5dp margins on
				// each side.
				buttonLp.weight = 1;
				buttonLp.leftMargin = buttonMargin;
				buttonLp.rightMargin = buttonMargin;
				buttonLp.topMargin = 0;
				buttonLp.bottomMargin = 0;
				parent.addView(button, buttonLp);
				buttons.add(button);
			}
		}
	}

	public List<TextModel> getDataModel() {
		return dataModel;
	}
}
