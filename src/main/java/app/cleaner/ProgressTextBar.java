/*
 * Horizontal bar showing a QProgressBar with a centered text overlay, both inside an inflated
 * frame layout. Progress can be set directly, stepped up one unit every 2 ms through a handler, or
 * set from a ProgressTextBarModel along with type and text. When correctProgress is on, onLayout
 * measures the bar and updateProgressBar remaps progressValue so the drawn fill accounts for an
 * empty lead-in and reserved width. The handler and the progress setters synchronize on the bar
 * instance, and the handler uses the looper of the thread that creates the view.
 */
package app.cleaner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqpimsecure.sc.R;
import com.tencent.uilib.components.QFrameLayout;
import com.tencent.uilib.components.QLinearLayout;
import com.tencent.uilib.components.QProgressBar;

/**
 * QProgressBar comprise of a progressBar and text
 * 
 * see {@link ProgressTextBarModel}
 */
public class ProgressTextBar extends QLinearLayout {

	private QFrameLayout textContainer;

	private QProgressBar progressBar;

	private TextView progressText;

	/**
	 * Goal for message 1, which moves the bar toward it by 2 units per message.
	 */
	private int targetProgress;

	private int progressValue;

	/**
	 * Goal for message 2, set by setProgressWithAnim.
	 */
	private int animTargetProgress;

	private Context mContext;

	private int type;

	/**
	 * Layout-derived values for updateProgressBar, filled by onLayout while correctProgress is
	 * set.
	 */
	public int leftEmptyPx = 0;
	public int middlePx = 0;
	public int totalPx = 0;
	public boolean needUpdateProgress = false;
	public boolean correctProgress = false;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			synchronized (ProgressTextBar.this) {
				switch (msg.what) {
					case 1: {
						// Steps 2 units toward targetProgress and reposts itself at once. Rising
						// steps stop at the target, falling steps stop at 0, and reaching equality
						// ends the loop.
						int currProgress = getProgress();
						if (targetProgress == currProgress) {
							return;
						} else if (targetProgress > currProgress) {
							currProgress += 2;
							if (currProgress > targetProgress) {
								currProgress = targetProgress;
							}
						} else {
							currProgress -= 2;
						}

						if (currProgress < 0) {
							currProgress = 0;
						}

						setProgress(currProgress);
						mHandler.sendEmptyMessage(1);
					}

						break;
					case 2: {
						// Adds 1 per message with a 2 ms delay until animTargetProgress is
						// reached; going from 40 to 50 takes ten messages.
						if (progressValue < animTargetProgress) {
							setProgress(progressValue + 1);
							mHandler.sendEmptyMessageDelayed(2, 2);
						}
					}
						break;
					default:
						break;
				}
			}
		}

	};

	public ProgressTextBar(Context context) {
		super(context);
		mContext = context;
		initView(1);
	}

	public synchronized void setProgress(int progress) {

		if (progressBar == null) {
			return;
		}
		// A negative value fills the drawn bar to 100 but is still stored as-is in progressValue.
		if (progress >= 0) {
			progressBar.setProgress(progress);
		} else {
			progressBar.setProgress(100);
		}
		progressValue = progress;

		// Remapping needs correction turned on and one layout pass done, since the pixel sizes
		// come from onLayout.
		if (needUpdateProgress && correctProgress) {
			updateProgressBar();
		}
	}

	public synchronized void setProgressWithAnim(int progress) {
		animTargetProgress = progress;
		// Decreases jump straight to the new value, increases animate, and an equal value does
		// nothing.
		if (progressValue > progress) {
			setProgress(progress);
		} else {
			if (progressValue != progress) {
				mHandler.sendEmptyMessageDelayed(2, 2);
			}
		}
	}

	public int getProgress() {
		return progressValue;
	}

	private void initView(int progressTextbarType) {
		setCorrectProgress(false);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);

		textContainer = (QFrameLayout) UiHelper.inflate(R.layout.layout_progress_text, null);
		progressBar = (QProgressBar) textContainer.findViewById(R.id.progressbar);

		FrameLayout.LayoutParams tvLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);

		// Type 2 uses the c_white text style; every other type uses d_white.
		if (progressTextbarType == 2) {
			progressText = StyledViewFactory.createStyledTextView("c_white");
		} else {
			progressText = StyledViewFactory.createStyledTextView("d_white");
		}

		progressText.setGravity(Gravity.CENTER);
		textContainer.addView(progressText, tvLayoutParams);

		LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		addView(textContainer, containerLayoutParams);

		// type starts at 0, so this first call always applies the chosen type's sizes.
		setProgressTextBarType(progressTextbarType);
	}

	/**
	 * 设置当前进度条类型
	 */
	public void setProgressTextBarType(int progressTextBarType) {
		Logger.logInfo("ProgressTextBar", "type: " + progressTextBarType);
		// Does nothing when the type is unchanged; only types 1 and 2 set sizes and the drawable.
		if (type != progressTextBarType) {
			type = progressTextBarType;
			switch (progressTextBarType) {
				case 1: {
					int minHeight = DensityUtil.dipToPx(mContext, 30);
					int minWidth = ListItemSizes.getInstance().getRowHeightSmall();

					textContainer.setMinimumHeight(minHeight);
					textContainer.setMinimumWidth(minWidth);

					Logger.logInfo("QProgressTextBarView", "mimh: " + minHeight + " mimw: " + minWidth);

					progressBar.setProgressDrawable(UiHelper.getAppDrawable(mContext,
							R.drawable.progressbar_style));
				}
					break;
				case 2: {
					progressBar.setProgressDrawable(UiHelper.getAppDrawable(mContext,
							R.drawable.progressbar_style));
					int lminHeight = DensityUtil.dipToPx(mContext, 45);
					int lminWidth = DensityUtil.dipToPx(mContext, 90);

					textContainer.setMinimumHeight(lminHeight);
					textContainer.setMinimumWidth(lminWidth);

					Logger.logInfo("QProgressTextBarView", "lmimh: " + lminHeight + " lminw: " + lminWidth);

				}
					break;
				default:
					break;
			}
		}

	}

	/**
	 * 设置进度条显示的文本是否可见
	 * @param visible [View.VISIBLE /View.INVISBLE / View.GONE]
	 */
	public void setProgressTextVisible(int visible) {
		progressText.setVisibility(visible);
	}

	public void setProgressText(String text) {
		progressText.setText(text);
	}

	public void setProgressText(int resourceTextId) {
		progressText.setText(UiHelper.getString(mContext, resourceTextId));
	}

	/**
	 * @deprecated no effect
	 */
	@Deprecated
	public void setHighlighted() {
	}

	/**
	 * @deprecated no effect
	 */
	@Deprecated
	public void clearHighlighted() {
	}

	/**
	 * Change the model data of this widget to update its data
	 */
	public void setModel(ProgressTextBarModel model) {
		setProgressTextBarType(model.getType());

		setProgressText(model.getText());

		setProgress(model.getProgress());

		if (model.isHighlighted()) {
			setHighlighted();
		} else {
			clearHighlighted();
		}

		// A null listener leaves any listener set earlier in place.
		if (model.getOnClickListener() != null) {
			setOnClickListener(model.getOnClickListener());
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (correctProgress) {
			// At density 1.5, a 300 px wide type 1 bar gets middlePx 296 and leftEmptyPx 200; type
			// 2 reserves 20 and 1000 instead.
			totalPx = right - left;
			float density = mContext.getResources().getDisplayMetrics().density;
			if (type == 2) {
				middlePx = totalPx - (int) (20 * density / 1.5F);
				leftEmptyPx = (int) (1000 * density / 1.5F);
			} else if (type == 1) {

				middlePx = totalPx - (int) (4 * density / 1.5F);
				leftEmptyPx = (int) (200 * density / 1.5F);
			}
			needUpdateProgress = true;
			Logger.logInfo("QProgressTextBarView", "total_px: " + (totalPx) + " middle_px: " + (middlePx) + "mLeft_empty_px:"
					+ leftEmptyPx);
			updateProgressBar();
		}

		super.onLayout(changed, left, top, right, bottom);
	}

	protected void updateProgressBar() {
		// Before any layout totalPx is 0, so the remap is skipped rather than dividing by zero.
		if (totalPx == 0) {
			Logger.logInfo("QProgressTextBarView", "total_px为0!!!");
		} else {
			int progress = 0;
			// Maps progressValue into the bar's scale. With totalPx 300, middlePx 296, leftEmptyPx
			// 200 and a value of 50, absProgress is 15000, and 15000 / 300 is 50, plus 1 gives 51.
			// A value of 0 gives 200 / 300 = 0.
			int absProgress = progressValue * middlePx + leftEmptyPx;
			if (progressValue != 0) {
				progress = (absProgress / (totalPx)) + 1;
			} else {
				progress = absProgress / totalPx;
			}
			progressBar.setProgress(progress);
			Logger.logInfo("QProgressTextBarView", "progress: " + progress);
		}
	}

	/**
	 * 是否校正进度条，如果true 需要控制空进度和被占用的距离，false 直接显示进度条
	 * 
	 * @param correct
	 */
	public void setCorrectProgress(boolean correct) {
		correctProgress = correct;
	}
}
