/*
 * Loading dialog showing a spinning RotatingLoadingView above a message line and a sub-message
 * line, stacked vertically and centered. The column is built in the constructor and placed through
 * the parent's addContentView into its root layout. Showing starts the spinner, and dismissal
 * posts message 1 to a main-looper handler, which stops the spinner 500 ms later. The next
 * onPreShow cancels any such pending stop before starting again.
 */
package app.cleaner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.uilib.components.QTextView;

public class LoadingDialog extends EmptyContentDialog {

	private RotatingLoadingView loadingView;

	private QTextView messageView;

	private QTextView subMessageView;

	private Handler mHandler;

	public LoadingDialog(Context context) {

		super(context);

		final LinearLayout loadingLayout = new LinearLayout(context);
		loadingLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams loadingLayoutLp;

		// Type 1 selects the common_loading bitmap in RotatingLoadingView.
		loadingView = new RotatingLoadingView(context, 1);

		loadingLayoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		loadingLayoutLp.gravity = Gravity.CENTER_HORIZONTAL;
		loadingLayoutLp.bottomMargin = DensityUtil.dipToPx(getContext(), 6);
		loadingLayout.addView(loadingView, loadingLayoutLp);

		loadingLayoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		loadingLayoutLp.gravity = Gravity.CENTER_HORIZONTAL;
		messageView = new QTextView(context, "F_Pop_Up_Loading");
		loadingLayout.addView(messageView, loadingLayoutLp);

		loadingLayoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		loadingLayoutLp.gravity = Gravity.CENTER_HORIZONTAL;
		subMessageView = new QTextView(context, "F_Pop_Up_Loading");
		loadingLayout.addView(subMessageView, loadingLayoutLp);

		// The whole column fills the dialog width with a 20dp margin on every side.
		loadingLayoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		loadingLayoutLp.gravity = Gravity.CENTER;
		loadingLayoutLp.topMargin = DensityUtil.dipToPx(getContext(), 20);
		loadingLayoutLp.bottomMargin = DensityUtil.dipToPx(getContext(), 20);
		loadingLayoutLp.leftMargin = DensityUtil.dipToPx(getContext(), 20);
		loadingLayoutLp.rightMargin = DensityUtil.dipToPx(getContext(), 20);

		addContentView(loadingLayout, loadingLayoutLp);

		// Bound to the context's main looper, so the delayed stop runs on the UI thread.
		mHandler = new Handler(context.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 1:
					// delayed stop after the dialog is dismissed
					loadingView.stopAnimation();
					break;
				default:
					break;
				}
			}

		};
	}

	@Override
	protected ViewGroup.LayoutParams createLayoutParams() {
		// Widens the dialog to 166.7dp and lets its height follow the content, replacing the
		// parent's 125dp square.
		LinearLayout.LayoutParams lp =
				new LinearLayout.LayoutParams(DensityUtil.dipToPx(mContext, 166.7f), LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		return lp;
	}

	@Override
	protected void onPreShow() {
		// A stop still pending from the last dismissal would halt this showing's spinner.
		mHandler.removeMessages(1);
		loadingView.startAnimation();
	}

	@Override
	protected void onDismiss() {
		// The spinner keeps turning for 500 ms after dismissal; onPreShow cancels this stop if the
		// dialog is shown again first.
		mHandler.sendEmptyMessageDelayed(1, 500);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
		// Setting the main message hides the sub-message line.
		if (subMessageView.getVisibility() != View.GONE) {
			subMessageView.setVisibility(View.GONE);
		}
	}

}
