/*
 * Base dialog with no title and a transparent window whose content is an inflated root layout. The
 * root is attached in onCreate with the size from createLayoutParams, a centered 125dp square by
 * default, which subclasses may override. addContentView puts views inside that root instead of
 * the window, so subclasses can add content from their constructors before the dialog is created.
 */
package app.cleaner;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.tencent.qqpimsecure.sc.R;
import com.tencent.uilib.components.QLinearLayout;

/**
 * EmptyContentDialog Empty Content Dialog
 */
public class EmptyContentDialog extends WindowDialog {

	protected Context mContext;

	protected QLinearLayout rootLayout;

	public EmptyContentDialog(Context context) {
		super(context);

		mContext = context;

		// Only a DialogHostContext is told about the dialog; other contexts skip registration.
		if (mContext instanceof DialogHostContext) {
			DialogHostContext hostContext = (DialogHostContext) mContext;
			hostContext.registerDialog(this);
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setBackgroundDrawable(UiHelper.getAppDrawable(context, R.color.transparent));

		rootLayout = (QLinearLayout) UiHelper.inflate(R.layout.layout_empty_dialog, null);
	}

	protected ViewGroup.LayoutParams createLayoutParams() {
		LinearLayout.LayoutParams lp =
				new LinearLayout.LayoutParams(DensityUtil.dipToPx(mContext, 125), DensityUtil.dipToPx(mContext, 125));
		lp.gravity = Gravity.CENTER;
		return lp;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final ViewGroup.LayoutParams lp = createLayoutParams();
		setContentView(rootLayout, lp);
	}

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams lp) {
		rootLayout.addView(view, lp);

	}

}
