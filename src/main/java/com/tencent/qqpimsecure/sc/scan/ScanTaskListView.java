/*
 * Shows a vertical list of scan tasks inside a scroll view, one row per TaskInfo, each with a
 * state icon, up to three text lines, an optional arrow and an optional background. taskInfos and
 * itemViews stay parallel by index, and rows that leave the list wait in recycledViews until a
 * TaskInfo they last showed is added again. An animated add scrolls the inner container up by one
 * row height, and the outer dispatchDraw scrolls it back over time, then notifies
 * OnScrollDoneListener. Each row watches for horizontal gestures; a finished swipe-out calls
 * removeTask on its owner, which fires OnTaskEventListener.
 */
package com.tencent.qqpimsecure.sc.scan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.qqpimsecure.sc.R;
import com.tencent.uilib.components.QImageView;
import com.tencent.uilib.components.QLinearLayout;
import com.tencent.uilib.components.QRelativeLayout;
import com.tencent.uilib.components.QScrollView;
import com.tencent.uilib.components.QTextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.cleaner.DeviceVersion;
import app.cleaner.SpinningImageView;
import app.cleaner.UiHelper;
import app.cleaner.DensityUtil;

public class ScanTaskListView extends QScrollView implements View.OnClickListener {
	/**
	 * Current vertical scroll of taskContainer during the slide-in; dispatchDraw reduces it to 0,
	 * and zero means no slide is running.
	 */
	private int scrollOffset;
	private int leftPadding;
	private int rightPadding;
	/**
	 * Fixed slide distance per animated row, 50dp; it does not follow a row's measured height.
	 */
	private int itemHeight;
	/**
	 * Half the dot icon's width plus the row's left padding, which is the horizontal centre of a
	 * row's icon, since the icon is the row's first child.
	 */
	private int iconOffset;
	private Paint dividerPaint;
	/**
	 * Set by a removal and cleared by the next addTaskView, so the add that follows a removal
	 * skips the 250 ms stagger.
	 */
	private boolean skipAnimation;

	private OnTaskEventListener taskEventListener;
	private OnScrollDoneListener scrollDoneListener;

	public interface OnTaskEventListener {
		void onTaskSwiped(TaskInfo task);
		void onTaskRemoved(TaskInfo task);
		void onTaskClicked(TaskInfo task);
	}

	private List<TaskInfo> taskInfos = new ArrayList<TaskInfo>();
	private List<TaskItemView> itemViews = new ArrayList<TaskItemView>();
	/**
	 * Rows detached from the container. findRecycledView reuses one only for the exact TaskInfo
	 * instance it last showed.
	 */
	private List<TaskItemView> recycledViews = new ArrayList<TaskItemView>();
	private QLinearLayout taskContainer;

	public static interface OnScrollDoneListener {
		void onScrollDone();
	}

	public static class TaskInfo {
		public int mState;
		public String title;
		public String subtitle;
		public String detail;
		public Object mData;
		public int priority;
		public boolean mShowArrow;
		public boolean swipeable;
		public boolean clickable;
		public boolean positive;
		public boolean highlighted;
	}

	public static TaskInfo createTaskInfo(int state, String title, Object data) {
		TaskInfo taskInfo = new TaskInfo();
		taskInfo.mState = state;
		taskInfo.title = title;
		taskInfo.mData = data;
		return taskInfo;
	}

	public ScanTaskListView(Context context) {
		super(context);
		initView(null);
	}

	public ScanTaskListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		initView(attrs);
	}

	public ScanTaskListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * When the view has no horizontal padding, 31dp left and 20dp right are used. The scroll
	 * view's own horizontal padding is then zeroed and the values go onto each row instead, so
	 * highlighted backgrounds can reach the full width.
	 */
	private void initView(AttributeSet attrs) {
		int leftPadding = getPaddingLeft();
		int rightPadding = getPaddingRight();
		int topPadding = getPaddingTop();
		int bottomPadding = getPaddingBottom();
		if (leftPadding == 0) {
			leftPadding = DensityUtil.dipToPx(mContext, 31.0f);
		}
		if (rightPadding == 0) {
			rightPadding = DensityUtil.dipToPx(mContext, 20.0f);
		}
		setPadding(0, topPadding, 0, bottomPadding);
		iconOffset = UiHelper.getDrawable(mContext, R.drawable.common_tips_icon_dot).getIntrinsicWidth() / 2 + leftPadding;
		dividerPaint = new Paint();
		dividerPaint.setColor(UiHelper.getAppColor(mContext, R.color.vl_color));
		this.leftPadding = leftPadding;
		this.rightPadding = rightPadding;
		disableOverScroll(this);
		setScrollBarStyle(QScrollView.SCROLLBARS_OUTSIDE_OVERLAY);

		taskContainer = new QLinearLayout(mContext);
		taskContainer.setOrientation(QLinearLayout.VERTICAL);
		FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lps.gravity = Gravity.LEFT | Gravity.TOP;
		addView(taskContainer, lps);

		itemHeight = DensityUtil.dipToPx(mContext, 50.0f);

		// The initialPoolSize XML attribute pre-creates that many rows in the pool; without attrs,
		// or with no such attribute, none are made.
		int initialPoolSize = 0;
		if (attrs != null) {
			initialPoolSize = attrs.getAttributeIntValue(
					"com.tencent.qqpimsecure", "initialPoolSize", 0);
		}
		for (int i = 0; i < initialPoolSize; i++) {
			TaskItemView taskItemView = new TaskItemView(getContext(), this);
			recycledViews.add(taskItemView);
		}
	}

	private void disableOverScroll(View view) {
		// setOverScrollMode is called by reflection and only on SDK 9 (GINGERBREAD) and later; a
		// lookup or call failure is printed and ignored.
		if (DeviceVersion.getSdkInt() >= Build.VERSION_CODES.GINGERBREAD) {
			try {
				Method method = view.getClass().getMethod("setOverScrollMode",
						Integer.TYPE);
				method.invoke(view, View.OVER_SCROLL_NEVER);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		view.setFadingEdgeLength(0);
	}

	public void setTaskList(List<TaskInfo> taskInfos) {
		refreshTasks(taskInfos, false);
	}

	/**
	 * Every current row goes to the pool, and the scroll and slide state are reset before
	 * rebuilding. Passing the same TaskInfo objects again therefore gets their old rows back, and
	 * passing null leaves the list empty. With animate set, each of n rows adds itemHeight, so the
	 * slide-in runs n times 250 ms.
	 */
	public void refreshTasks(List<TaskInfo> taskInfos, boolean animate) {
		this.taskInfos.clear();
		for (TaskItemView taskItemView : itemViews) {
			taskItemView.clearAnimation();
			recycledViews.add(taskItemView);
		}
		itemViews.clear();
		taskContainer.removeAllViews();
		scrollOffset = 0;
		pendingScrollOffset = 0;
		animStartTime = 0;
		taskContainer.scrollTo(0, 0);
		if (taskInfos != null) {
			this.taskInfos.addAll(taskInfos);
		}
		for (int i = 0; i < this.taskInfos.size(); i++) {
			addTaskView(i, this.taskInfos.get(i), animate);
		}
	}

	public TaskInfo removeTask(TaskInfo task, boolean callback) {
		int index = taskInfos.indexOf(task);
		return removeTaskAt(index, callback);
	}

	/**
	 * An out-of-range index returns null, which covers removeTask with an unknown task, where
	 * indexOf gives -1. The row is cleared of its animation and pooled, and onTaskRemoved fires
	 * only when callback is true.
	 */
	public TaskInfo removeTaskAt(int index, boolean callback) {
		if (index < 0 || index >= taskInfos.size()) {
			return null;
		}
		TaskInfo taskInfo = taskInfos.remove(index);
		TaskItemView taskItemView = itemViews.remove(index);
		taskItemView.clearAnimation();
		taskContainer.removeView(taskItemView);
		recycledViews.add(taskItemView);
		skipAnimation = true;
		if (callback && taskEventListener != null) {
			taskEventListener.onTaskRemoved(taskInfo);
		}
		return taskInfo;
	}

	/**
	 * The loop breaks right after removing from recycledViews, so the iterator never advances over
	 * the changed list. Resetting contentRow's horizontal scroll brings back a row that was swiped
	 * out, with its content at rest.
	 */
	private TaskItemView findRecycledView(TaskInfo taskInfo) {
		TaskItemView view = null;
		for (TaskItemView taskItemView : recycledViews) {
			if (taskInfo == taskItemView.taskInfo) {
				view = taskItemView;
				recycledViews.remove(taskItemView);
				view.contentRow.scrollTo(0, 0);
				break;
			}
		}
		return view;
	}

	/**
	 * A negative index appends the row. A row from the pool keeps its padding and click listener;
	 * only a new row gets them here.
	 */
	private void addTaskView(int index, TaskInfo taskInfo, boolean animate) {
		TaskItemView taskItemView = findRecycledView(taskInfo);
		if (taskItemView == null) {
			taskItemView = new TaskItemView(getContext(), this);
			taskItemView.setPadding(leftPadding, 0, rightPadding, 0);
			taskItemView.setOnClickListener(this);
		}
		taskItemView.bind(taskInfo);
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		if (index < 0) {
			index = itemViews.size();
		}
		itemViews.add(index, taskItemView);
		taskContainer.addView(taskItemView, index, lps);
		if (animate) {
			AlphaAnimation animation = new AlphaAnimation(0, 1);
			animation.setDuration(1000);
			animation.setFillAfter(true);
			animation.setInterpolator(new AccelerateInterpolator(1));
			taskItemView.setAnimation(animation);
			// When rows are inserted at the top one after another, each new row starts 250 ms
			// after the row below it. For example, three inserts at index 0 get start offsets 0,
			// 250 and 500 ms, so the top row fades in last.
			if (index == 0 && itemViews.size() > 1) {
				Animation nextAnimation = itemViews.get(index + 1).getAnimation();
				if (nextAnimation != null && !skipAnimation) {
					animation.setStartOffset(nextAnimation.getStartOffset() + 250);
				}
			}
			// Each animated add scrolls the container one row further up, so the new content
			// starts hidden and dispatchDraw slides it into view.
			scrollOffset += itemHeight;
			pendingScrollOffset += itemHeight;
			taskContainer.scrollTo(0, scrollOffset);
		}
		skipAnimation = false;
	}

	/**
	 * indexOf uses equals, which TaskInfo does not override, so only the same instance is found;
	 * the row at that index is rebound from its current fields.
	 */
	public boolean updateTask(TaskInfo taskInfo) {
		int index = taskInfos.indexOf(taskInfo);
		if (index >= 0) {
			itemViews.get(index).bind(taskInfo);
			return true;
		}
		return false;
	}

	public int getTaskCount() {
		return taskInfos.size();
	}

	public void setOnTaskEventListener(OnTaskEventListener listener) {
		taskEventListener = listener;
	}

	public void setOnScrollDoneListener(OnScrollDoneListener listener) {
		scrollDoneListener = listener;
	}

	@Override
	public void onClick(View v) {
		TaskItemView subView = (TaskItemView) v;
		TaskInfo taskInfo = subView.taskInfo;
		// Rows register this view as their click listener, and only tasks with clickable set are
		// reported; other clicks are dropped.
		if (taskEventListener != null && taskInfo != null && taskInfo.clickable) {
			taskEventListener.onTaskClicked(subView.taskInfo);
		}
	}

	private long animStartTime;
	/**
	 * Total upward scroll accumulated by animated adds, used as the starting point every frame;
	 * animStartTime is taken on the first frame, not at the add.
	 */
	private int pendingScrollOffset;

	// Scrolls the container back down by one row height every 250 ms after rows were added.
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (scrollOffset != 0) {
			long currentTimeMillis = System.currentTimeMillis();
			if (animStartTime == 0) {
				animStartTime = currentTimeMillis;
			}
			// Example with itemHeight 150 px and two animated rows: pending is 300, so after 250
			// ms the scroll is 150 and after 500 ms it clamps at 0. The next frame then takes the
			// else branch, resets the state and calls onScrollDone once.
			float percent = (currentTimeMillis - animStartTime) / 250.0f;
			scrollOffset = pendingScrollOffset - (int) (percent * itemHeight);
			if (scrollOffset < 0) {
				scrollOffset = 0;
			}
			taskContainer.scrollTo(0, scrollOffset);
			invalidate();
		} else if (pendingScrollOffset != 0) {
			animStartTime = 0;
			pendingScrollOffset = 0;
			if (scrollDoneListener != null) {
				scrollDoneListener.onScrollDone();
			}
		}
	}

	/**
	 * One list row: a state icon followed by contentRow, which holds bodyLayout with the text
	 * column, detail and arrow. A GestureDetector drives horizontal scrolling of contentRow; on
	 * release the content either springs back or slides fully out, and a full slide-out removes
	 * the task through owner.
	 */
	static class TaskItemView extends QLinearLayout implements GestureDetector.OnGestureListener {
		private TaskInfo taskInfo;
		private SpinningImageView iconView;
		private QImageView arrowView;
		private QLinearLayout textColumn;
		private QTextView titleView;
		private QTextView subtitleView;
		private QTextView detailView;
		private QLinearLayout contentRow;
        private QRelativeLayout bodyLayout;
        private Drawable grayBackground;
        private Drawable redBackground;
        private Drawable arrowDrawable;
        private Drawable whiteArrowDrawable;

		private ScanTaskListView owner;
		/**
		 * Horizontal padding of bodyLayout when the task is not highlighted, 18dp left and 14dp
		 * right.
		 */
		private int leftPadding;
		private int rightPadding;

        public TaskItemView(Context context, ScanTaskListView owner) {
			super(context);
			this.owner = owner;
			gestureDetector = new GestureDetector(mContext, this);
			initViews();
		}

		private void initViews() {
			setOrientation(LinearLayout.HORIZONTAL);
			setGravity(Gravity.CENTER_VERTICAL);

			iconView = new SpinningImageView(mContext);
			LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lps.rightMargin = DensityUtil.dipToPx(mContext, 8.0f);
			addView(iconView, lps);

			contentRow = new QLinearLayout(mContext);
			contentRow.setOrientation(QLinearLayout.HORIZONTAL);
			contentRow.setGravity(Gravity.CENTER_VERTICAL);
			lps = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			addView(contentRow, lps);

			/**
             * body layout
             */
            bodyLayout = new QRelativeLayout(mContext);
            bodyLayout.setClickable(true);
            bodyLayout.setFocusable(true);
            bodyLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    performClick();
                }
            });
            bodyLayout.setMinimumHeight(DensityUtil.dipToPx(mContext, 50.0f));
            lps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            contentRow.addView(bodyLayout, lps);

            textColumn = new QLinearLayout(mContext);
            // Ids 1, 2 and 3 link the text column, the detail view and the arrow: the text sits
            // left of the detail, and the detail sits left of the arrow.
            textColumn.setId(1);
            textColumn.setOrientation(QLinearLayout.VERTICAL);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.LEFT_OF, 2);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            bodyLayout.addView(textColumn, layoutParams);
			
			// Clipping is turned off on the row and on contentRow so the body stays drawn while
			// contentRow scrolls it past their edges.
			setClipToPadding(false);
			setClipChildren(false);
			contentRow.setClipToPadding(false);
			contentRow.setClipChildren(false);

			leftPadding = DensityUtil.dipToPx(getContext(), 18.0f);
			rightPadding = DensityUtil.dipToPx(getContext(), 14.0f);
		}

		/**
		 * Text, arrow and background views are created lazily on first use and afterwards only
		 * shown, hidden or restyled. State 1 is the only one that spins the icon; every other
		 * state stops it.
		 */
		public void bind(TaskInfo taskInfo) {
			this.taskInfo = taskInfo;
			updateTitle();
			updateSubtitle();
			updateDetail();
			updateArrow();
			updateBackground();
			iconView.setImageDrawable(getStateIcon());
			if (this.taskInfo.mState == 1) {
				iconView.startSpin();
			} else {
				iconView.stopSpin();
			}
		}
		
		@SuppressWarnings("deprecation")
		private void updateArrow() {
		    if (taskInfo.mShowArrow) {
                // The arrow is created once with id 3, which the detail view anchors to. Each
                // drawable is loaded once per row and set only when it differs from the current
                // one.
                if (arrowView == null) {
                    arrowView = new QImageView(mContext);
                    arrowView.setId(3);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParams.leftMargin = DensityUtil.dipToPx(mContext, 10.0f);
                    bodyLayout.addView(arrowView, layoutParams);
                } else {
                    arrowView.setVisibility(View.VISIBLE);
                }
                if (taskInfo.mState == 6) {
                    if (whiteArrowDrawable == null) {
                        whiteArrowDrawable = UiHelper.getDrawable(mContext, R.drawable.common_list_arrow_white);
                    }
                    if (arrowView.getDrawable() != whiteArrowDrawable) {
                        arrowView.setImageDrawable(whiteArrowDrawable);
                    }
                } else {
                    if (arrowDrawable == null) {
                        arrowDrawable = UiHelper.getDrawable(mContext, R.drawable.common_list_arrow);
                    }
                    if (arrowView.getDrawable() != arrowDrawable) {
                        arrowView.setImageDrawable(arrowDrawable);
                    }
                }
            } else if (arrowView != null && arrowView.getVisibility() != View.GONE) {
                arrowView.setVisibility(View.GONE);
            }
		}

		@SuppressWarnings("deprecation")
		private void updateBackground() {
			// Highlighting adds 2.5dp of vertical padding to the row and gives the body a selector
			// background, red for state 6 and gray otherwise. The non-highlighted branch removes
			// the background and restores the body's horizontal padding.
			if (taskInfo.highlighted) {
				int vPadding = DensityUtil.dipToPx(mContext, 2.5f);
				setPadding(getPaddingLeft(), vPadding, getPaddingRight(), vPadding);
				if (taskInfo.mState == 6) {
					if (redBackground == null) {
						redBackground = UiHelper.getDrawable(mContext, R.drawable.examination_tips_bg_red_selector);
					}
					if (bodyLayout.getBackground() != redBackground) {
						bodyLayout.setBackgroundDrawable(redBackground);
					}
				} else {
					if (grayBackground == null) {
						grayBackground = UiHelper.getDrawable(mContext, R.drawable.examination_tips_bg_gray_selector);
					}
					if (bodyLayout.getBackground() != grayBackground) {
						bodyLayout.setBackgroundDrawable(grayBackground);
					}
				}
			} else {
				setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
				bodyLayout.setBackgroundDrawable(null);
				bodyLayout.setPadding(leftPadding, 0, rightPadding, 0);
			}
		}

		@SuppressWarnings("deprecation")
		private void updateTitle() {
			if (taskInfo.title != null) {
				if (titleView == null) {
					titleView = new QTextView(mContext);
					titleView.setSingleLine(true);
					titleView.setEllipsize(TextUtils.TruncateAt.END);
					LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					// The title is inserted at index 0, so it stays above the subtitle whichever
					// view is created first.
					textColumn.addView(titleView, 0, lps);
				} else {
					titleView.setVisibility(View.VISIBLE);
				}
				titleView.setText(taskInfo.title);
			} else if (titleView != null && titleView.getVisibility() != View.GONE) {
				titleView.setVisibility(View.GONE);
			}
			if (taskInfo.title != null) {
			    // positive overrides the state and makes the text green. States 0 to 3 are gray.
			    // States 4, 5 and 6 take a color only while highlighted and are black otherwise,
			    // and state 7 is black. Any other state sets no style, so the view keeps the style
			    // from its previous bind.
			    if (taskInfo.positive) {
	                titleView.setTextStyleByName("c_green");
	            } else {
	                if (taskInfo.mState == 0) {
	                    titleView.setTextStyleByName("c_gray");
	                } else if (taskInfo.mState == 1) {
	                    titleView.setTextStyleByName("c_gray");
	                } else if (taskInfo.mState == 2) {
	                    titleView.setTextStyleByName("c_gray");
	                } else if (taskInfo.mState == 3) {
	                    titleView.setTextStyleByName("c_gray");
	                } else if (taskInfo.mState == 4) {
	                    if (taskInfo.highlighted) {
	                        titleView.setTextStyleByName("c_yellow");
	                    } else {
	                        titleView.setTextStyleByName("c_black");
	                    }
	                } else if (taskInfo.mState == 5) {
	                    if (taskInfo.highlighted) {
	                        titleView.setTextStyleByName("c_blue");
	                    } else {
	                        titleView.setTextStyleByName("c_black");
	                    }
	                } else if (taskInfo.mState == 6) {
	                    if (taskInfo.highlighted) {
	                        titleView.setTextStyleByName("c_white");
	                    } else {
	                        titleView.setTextStyleByName("c_black");
	                    }
	                } else if (taskInfo.mState == 7) {
	                    titleView.setTextStyleByName("c_black");
	                }
	            }
			}
		}

		@SuppressWarnings("deprecation")
		private void updateSubtitle() {
			if (taskInfo.subtitle != null) {
				if (subtitleView == null) {
					subtitleView = new QTextView(mContext);
					subtitleView.setSingleLine(true);
					subtitleView.setEllipsize(TextUtils.TruncateAt.END);
					LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					textColumn.addView(subtitleView, lps);
				} else {
					subtitleView.setVisibility(View.VISIBLE);
				}
				subtitleView.setText(taskInfo.subtitle);
			} else if (subtitleView != null
					&& subtitleView.getVisibility() != View.GONE) {
				subtitleView.setVisibility(View.GONE);
			}
			// Same rules as the title, except that the highlighted colors for states 4 to 6 use
			// the translucent styles.
			if (taskInfo.subtitle != null) {
			    if (taskInfo.positive) {
                    subtitleView.setTextStyleByName("c_green");
                } else {
                    if (taskInfo.mState == 0) {
                        subtitleView.setTextStyleByName("c_gray");
                    } else if (taskInfo.mState == 1) {
                        subtitleView.setTextStyleByName("c_gray");
                    } else if (taskInfo.mState == 2) {
                        subtitleView.setTextStyleByName("c_gray");
                    } else if (taskInfo.mState == 3) {
                        subtitleView.setTextStyleByName("c_gray");
                    } else if (taskInfo.mState == 4) {
                        if (taskInfo.highlighted) {
                            subtitleView.setTextStyleByName("c_yellow_translucent");
                        } else {
                            subtitleView.setTextStyleByName("c_black");
                        }
                    } else if (taskInfo.mState == 5) {
                        if (taskInfo.highlighted) {
                            subtitleView.setTextStyleByName("c_blue_translucent");
                        } else {
                            subtitleView.setTextStyleByName("c_black");
                        }
                    } else if (taskInfo.mState == 6) {
                        if (taskInfo.highlighted) {
                            subtitleView.setTextStyleByName("c_white_translucent");
                        } else {
                            subtitleView.setTextStyleByName("c_black");
                        }
                    } else if (taskInfo.mState == 7) {
                        subtitleView.setTextStyleByName("c_black");
                    }
                }
			}
		}

		@SuppressWarnings("deprecation")
		private void updateDetail() {
			if (taskInfo.detail != null) {
				if (detailView == null) {
					detailView = new QTextView(mContext);
					detailView.setId(2);
					detailView.setSingleLine(true);
                    android.widget.RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    lps.addRule(RelativeLayout.LEFT_OF, 3);
                    lps.addRule(RelativeLayout.CENTER_VERTICAL);
                    // alignWithParent makes the detail align to the body's right edge when the
                    // arrow has not been created or is GONE.
                    lps.alignWithParent = true;
					bodyLayout.addView(detailView, lps);
				} else {
					detailView.setVisibility(View.VISIBLE);
				}
				detailView.setText(taskInfo.detail);
			} else if (detailView != null
					&& detailView.getVisibility() != View.GONE) {
				detailView.setVisibility(View.GONE);
			}
			// Unlike the title and subtitle, highlighted states 4 and 5 use gray here, and only
			// state 6 uses white.
			if (taskInfo.detail != null) {
                if (taskInfo.positive) {
                    detailView.setTextStyleByName("c_green");
                } else {
                    if (taskInfo.mState == 0) {
                        detailView.setTextStyleByName("c_gray");
                    } else if (taskInfo.mState == 1) {
                        detailView.setTextStyleByName("c_gray");
                    } else if (taskInfo.mState == 2) {
                        detailView.setTextStyleByName("c_gray");
                    } else if (taskInfo.mState == 3) {
                        detailView.setTextStyleByName("c_gray");
                    } else if (taskInfo.mState == 4) {
                        if (taskInfo.highlighted) {
                            detailView.setTextStyleByName("c_gray");
                        } else {
                            detailView.setTextStyleByName("c_black");
                        }
                    } else if (taskInfo.mState == 5) {
                        if (taskInfo.highlighted) {
                            detailView.setTextStyleByName("c_gray");
                        } else {
                            detailView.setTextStyleByName("c_black");
                        }
                    } else if (taskInfo.mState == 6) {
                        if (taskInfo.highlighted) {
                            detailView.setTextStyleByName("c_white");
                        } else {
                            detailView.setTextStyleByName("c_black");
                        }
                    } else if (taskInfo.mState == 7) {
                        detailView.setTextStyleByName("c_black");
                    }
                }
			}
		}

		private Drawable getStateIcon() {
			Drawable icon;
			// Each of states 0 to 7 picks its own drawable; any other value falls back to the same
			// dot as state 0.
			if (taskInfo.mState == 0) {
				icon = UiHelper.getDrawable(mContext, R.drawable.common_tips_icon_dot);
			} else if (taskInfo.mState == 1) {
				icon = UiHelper.getDrawable(mContext, R.drawable.common_tips_icon_loading);
			} else if (taskInfo.mState == 2) {
				icon = UiHelper.getDrawable(mContext, R.drawable.common_tips_icon_stop);
			} else if (taskInfo.mState == 3) {
				icon = UiHelper.getDrawable(mContext, R.drawable.common_tips_icon_cancel);
			} else if (taskInfo.mState == 4) {
				icon = UiHelper.getDrawable(mContext, R.drawable.common_tips_icon_yellow);
			} else if (taskInfo.mState == 5) {
				icon = UiHelper.getDrawable(mContext, R.drawable.common_tips_icon_blue);
			} else if (taskInfo.mState == 6) {
				icon = UiHelper.getDrawable(mContext, R.drawable.common_tips_icon_red);
			} else if (taskInfo.mState == 7) {
				icon = UiHelper.getDrawable(mContext, R.drawable.common_tips_icon_green);
			} else {
				icon = UiHelper.getDrawable(mContext, R.drawable.common_tips_icon_dot);
			}

			return icon;
		}

		private GestureDetector gestureDetector;

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// When the detector consumes an event, as onScroll always does, the row takes the
			// gesture away from bodyLayout's click handling.
			if (gestureDetector.onTouchEvent(ev)) {
				return true;
			}
			return super.onInterceptTouchEvent(ev);
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			if (gestureDetector.onTouchEvent(ev)) {
				return true;
			}
			int action = ev.getAction();
			// Release handling runs only when the detector did not consume the UP, which means no
			// rightward fling was taken. Drags only move the content right (scrollX < 0). Past one
			// sixth of the width the content slides fully out; otherwise it springs back. For
			// example, with a width of 600 px, a 120 px drag slides out and a 90 px drag returns
			// to 0.
			if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
				requestDisallowInterceptTouchEvent(false);
				int scrollX = contentRow.getScrollX();
				if (scrollX != 0 && !animating) {
					currentOffset = scrollX;
					animStartOffset = scrollX;
					animStartTime = 0;
					if (scrollX > 0) {
						targetOffset = 0;
						animating = true;
					} else if (scrollX < 0) {
						if (-scrollX > contentRow.getWidth() / 6) {
							targetOffset = -contentRow.getWidth();
						} else {
							targetOffset = 0;
						}
						animating = true;
					} else {
						targetOffset = 0;
						animating = false;
					}
					invalidate();
					return animating;
				}
			}
			return super.onTouchEvent(ev);
		}

		/**
		 * animating is true from the start of a settle until the frame after it ends. settling
		 * blocks new drags and flings until the slide finishes.
		 */
		private boolean animating;
		private boolean settling;

		/**
		 * Slides the content from its current scroll to minus the full width, which is fully off
		 * to the right. The removal happens in dispatchDraw when the slide ends.
		 */
		public void startSwipeReveal() {
			currentOffset = contentRow.getScrollX();
			animStartOffset = currentOffset;
			animStartTime = 0;
			targetOffset = -contentRow.getWidth();
			animating = true;
			settling = true;
			invalidate();
		}

		private int animStartOffset;
		private int currentOffset;
		private int targetOffset;
		private long animStartTime;

		@Override
		protected void dispatchDraw(Canvas canvas) {
			// Linear interpolation over 250 ms from animStartOffset to targetOffset, with percent
			// capped at 1. For example, going from -120 to -600, after 125 ms the scroll is -360.
			// invalidate keeps the frames coming until the target is reached.
			if (currentOffset != targetOffset) {
				long currentTimeMillis = System.currentTimeMillis();
				if (animStartTime == 0) {
					animStartTime = currentTimeMillis;
				}
				float percent = (currentTimeMillis - animStartTime) / 250.0f;
				if (percent > 1) {
					percent = 1;
				}
				currentOffset = (int) (percent * (targetOffset - animStartOffset)
						+ animStartOffset);
				if (animStartOffset > targetOffset) {
					if (currentOffset < targetOffset) {
						currentOffset = targetOffset;
					}
				} else {
					if (currentOffset > targetOffset) {
						currentOffset = targetOffset;
					}
				}
				contentRow.scrollTo(currentOffset, 0);
				animating = true;
				settling = true;
				invalidate();
			} else if (animating) {
				// A row swiped fully out is removed from the list.
				if (targetOffset != 0) {
					// The removal is posted so the row is detached outside this draw pass, not
					// while the hierarchy is drawing it.
					post(new Runnable() {
						@Override
						public void run() {
							owner.removeTask(taskInfo, true);
						}
					});
				}
				animating = false;
				settling = false;
				invalidate();
			}
			super.dispatchDraw(canvas);
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning false lets the DOWN fall through to the normal touch handling, so a tap
			// can still produce a click.
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// For a non-swipeable task, a fling in either direction is reported as onTaskSwiped
			// and consumed when a listener is set. A swipeable task slides out only on a rightward
			// fling outside a settle.
			if (!taskInfo.swipeable) {
				if (owner.taskEventListener != null) {
					owner.taskEventListener.onTaskSwiped(taskInfo);
					return true;
				}
				return false;
			}
			if (!settling && velocityX > 0) {
				startSwipeReveal();
				return true;
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// The parent is stopped from intercepting, so the outer scroll view does not take over
			// the drag.
			requestDisallowInterceptTouchEvent(true);
			if (taskInfo.swipeable) {
				// The offset is the total horizontal distance from the down point. Only rightward
				// drags move the content, and a leftward drag leaves it at its last position.
				int offset = (int) (e2.getX() - e1.getX());
				if (!settling && offset >= 0) {
					contentRow.scrollTo(-offset, 0);
				}
			}
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	}
}
