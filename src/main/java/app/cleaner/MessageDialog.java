/*
 * Bottom-anchored message dialog built from an inflated layout with a title, a single-slot content
 * area and up to two buttons. The constructor looks up these parts. onCreate sets the window
 * animation, bottom gravity and soft-input mode before attaching the root with
 * super.setContentView. Callers fill in the title, a message or custom content, and the button
 * texts. onPreShow then hides the title with its divider and any button whose text is empty, and
 * shows the gap between buttons only when both remain.
 */
package app.cleaner;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tencent.qqpimsecure.sc.R;
import com.tencent.uilib.components.QButton;
import com.tencent.uilib.components.QLinearLayout;
import com.tencent.uilib.components.QTextView;
import com.tencent.uilib.components.QView;

public class MessageDialog extends WindowDialog {

	/**
	 * Mirrors the value passed to setCancelable and is read by the root's touch listener.
	 */
	private boolean cancelable = true;

	private boolean adjustsForInput = false;

	protected Context mContext;

	private QLinearLayout rootLayout;

	private QTextView titleView;

	private QLinearLayout contentLayout;

	private QTextView messageView;

	private QButton positiveButton;

	private QButton negativeButton;

	private QLinearLayout buttonLayout;

	private QView buttonGap;

	private QView titleDivider;

	public MessageDialog(Context context) {
		super(context);

		mContext = context;

		rootLayout = (QLinearLayout) UiHelper.inflate(R.layout.layout_dialog, null);
		// Touches not consumed by a child reach the root; when cancelable they dismiss the dialog
		// and are consumed, otherwise they pass on.
		rootLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (cancelable) {
					MessageDialog.this.dismiss();
					return true;
				} else {
					return false;
				}
			}
		});

		titleView = (QTextView) rootLayout.findViewById(R.id.dialog_title_text);
		contentLayout = (QLinearLayout) rootLayout.findViewById(R.id.dialog_content_layout);
		positiveButton = (QButton) rootLayout.findViewById(R.id.dialog_button_one);
		negativeButton = (QButton) rootLayout.findViewById(R.id.dialog_button_two);
		buttonLayout = (QLinearLayout) rootLayout.findViewById(R.id.dialog_button_layout);
		buttonGap = (QView) rootLayout.findViewById(R.id.dialog_button_gap);
		titleDivider = (QView) rootLayout.findViewById(R.id.dialog_title_divider);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setWindowAnimations(R.style.q_dialog_anim_style);
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(attributes);

		// PAN shifts the window to keep the focused field in view, while RESIZE shrinks the window
		// to make room for the keyboard.
		if (adjustsForInput) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		} else {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}

		// Width is UiHelper.shortSide; the height is MATCH_PARENT.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UiHelper.shortSide, LinearLayout.LayoutParams.MATCH_PARENT);
		// Calls super directly because this class overrides setContentView to fill the content
		// area instead.
		super.setContentView(rootLayout, lp);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		titleView.setText(UiHelper.getString(mContext, titleId));
	}

	public void setMessage(CharSequence message) {
		// The message view is created once and placed in the content area; later calls only change
		// its text.
		if (messageView == null) {
			messageView = new QTextView(mContext, "F_Pop_Up_Detail");
			UiHelper.setTextAppearance(mContext, messageView, R.style.F_Pop_Up_Detail);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			lp.gravity = Gravity.CENTER;

			addContent(messageView, lp);
		}

		messageView.setText(message);
	}

	public void setPositiveButton(String strText, View.OnClickListener listener) {
		positiveButton.setText(strText);
		positiveButton.setOnClickListener(listener);
	}

	public void setNegativeButton(String strText, View.OnClickListener listener) {
		negativeButton.setText(strText);
		negativeButton.setOnClickListener(listener);
	}

	@Override
	public void setContentView(View view) {
		// A view passed here becomes the content area's only child, at full width and wrapping its
		// height.
		addContent(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void addContent(View view, LinearLayout.LayoutParams lp) {
		addContentWithPadding(view, lp, false);
	}

	public void addContentWithPadding(View view, LinearLayout.LayoutParams lp, boolean empty_padding) {

		if (empty_padding) {
			// Zeroed padding is not restored when later content is added without this flag.
			contentLayout.setPadding(0, 0, 0, 0);
		}

		// Clearing first keeps the content area to one view, so new content replaces a message or
		// an earlier view.
		contentLayout.removeAllViews();
		contentLayout.addView(view, lp);
	}

	@Override
	public void onPreShow() {
		if (titleView.getText() == null || titleView.getText().equals("")) {
			titleView.setVisibility(View.GONE);
			titleDivider.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			titleDivider.setVisibility(View.VISIBLE);
		}

		// count holds how many buttons have text: 0 hides the button bar, 1 hides the gap, and 2
		// shows both buttons with the gap between them.
		int count = 0;
		if (positiveButton.getText() == null || positiveButton.getText().equals("")) {
			positiveButton.setVisibility(View.GONE);
		} else {
			count++;
		}

		if (negativeButton.getText() == null || negativeButton.getText().equals("")) {
			negativeButton.setVisibility(View.GONE);
		} else {
			count++;
		}

		if (count == 0) {
			buttonLayout.setVisibility(View.GONE);
		} else if (count == 1) {
			buttonLayout.setVisibility(View.VISIBLE);
			buttonGap.setVisibility(View.GONE);
		} else if (count == 2) {
			buttonLayout.setVisibility(View.VISIBLE);
			buttonGap.setVisibility(View.VISIBLE);
		}
	}

	public void setPositiveButtonType(int type) {
		positiveButton.setButtonByType(type);
	}

	public void setNegativeButtonType(int type) {
		negativeButton.setButtonByType(type);
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
		// Stored locally because the root's touch listener decides dismissal from it.
		cancelable = flag;
	}

}
