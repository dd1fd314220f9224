/*
 * Builds a scan page header that shows a progress view while a scan runs and a result view with
 * icon, title and summary afterwards, over a background color tied to the state. setupHeader
 * inflates the header into pageLayout once. It prefers a layout with an embedded web view and
 * falls back to a plain one if that inflation fails. Callers drive the header through setState,
 * setProgress and loadWebUrl. setState keeps the previous state in mState and passes both old and
 * new state to applyState, which fades between the two groups, animates the header height and
 * cross-fades the background. The height animator reports back through the HeightAnimator.Listener
 * this class implements, and resetLayout restores the group visibilities from mState.
 */
package app.cleaner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.util.Log;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.tencent.qqpimsecure.sc.R;
import com.tencent.uilib.components.QImageView;
import com.tencent.uilib.components.QLinearLayout;
import com.tencent.uilib.components.QProgressBar;
import com.tencent.uilib.components.QRelativeLayout;
import com.tencent.uilib.components.QTextView;
import com.tencent.uilib.components.QWebView;

import java.lang.reflect.Method;
import java.util.List;

public class ScanHeaderTemplate extends ListPage implements HeightAnimator.Listener {
	/**
	 * State codes passed to setState. applyState compares against the raw value 0 for scanning,
	 * while getStateIcon and getStateColor map the other three; any other value gets icon 0 and
	 * color 0.
	 */
	public static final int STATE_SCANNING = 0;
	public static final int STATE_CLEANED = 1;
	public static final int STATE_WARNING = 2;
	public static final int STATE_DANGER = 3;
	/**
	 * Starts at scanning. A first setState(STATE_SCANNING, ...) therefore only updates texts,
	 * while a first result state runs the full progress-to-result animation.
	 */
	private int mState = STATE_SCANNING;

	private View headerView;
	/**
	 * Kept so that a new transition can cancel a running one; resetLayout sets it back to null.
	 */
	private HeightAnimator headerAnimator;
	/**
	 * Top padding in pixels, derived from 55 dp. It is applied to the header and added to both
	 * header heights.
	 */
	private int baseOffset;
	/**
	 * Both heights add baseOffset to the same dimension resource, so they come out equal.
	 * applyState can replace the starting height with one read from the outgoing group's layout
	 * params.
	 */
	private int progressHeaderHeight;
	private int resultHeaderHeight;

	private QRelativeLayout progressGroup;
	private QTextView progressText;
	private QTextView progressTitleText;
	private QProgressBar progressBar;
	private int mProgress;
	private QLinearLayout resultGroup;
	private QImageView resultIcon;
	private QTextView resultTitle;
	private QTextView resultSummary;

	private QWebView webView;
	private QLinearLayout webContainer;
	/**
	 * Texts kept from the last setState call, so that applyState can write them into the group
	 * that matches the new state.
	 */
	private String headerTitle;
	private String summaryText ;



	public ScanHeaderTemplate(Context context, String title, List<TextModel> filters) {
		super(context, title, null, null, filters);
		// setupHeader reads titleBar, pageLayout and mContext, so it relies on them being ready
		// once the super constructor returns.
		setupHeader();
	}

	private void setupHeader() {
		// Example: if dipToPx returns 165 and the dimension resolves to 200 px, both header
		// heights are 365 px.
		baseOffset = DensityUtil.dipToPx(mContext, 55.0F);
		progressHeaderHeight = baseOffset + UiHelper.getResources(mContext)
				.getDimensionPixelSize(R.dimen.uilib_template_header_height_no_title1);
		resultHeaderHeight = baseOffset + UiHelper.getResources(mContext)
				.getDimensionPixelSize(R.dimen.uilib_template_header_height_no_title1);

		// The title bar is made transparent so the header, drawn beneath it at index 0, shows
		// through.
		titleBar.setBackgroundColor(UiHelper.getAppColor(mContext, R.color.transparent));
		setTitleStyle("b_white");

		// If the web-view layout fails to inflate, the catch below builds the plain header
		// instead. The two layouts use different view ids for the same groups.
		try {
			View view = UiHelper.inflate(R.layout.layout_template_scan_header_with_webview, pageLayout,
					false);
			// Index 0 makes the header the first-drawn child, beneath later siblings.
			RelativeLayout.LayoutParams headerLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			headerLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			pageLayout.addView(view, 0, headerLp);

			this.headerView = view;
			this.progressGroup = ((QRelativeLayout) this.headerView.findViewById(R.id.group1_w));
			this.progressText = ((QTextView) this.progressGroup.findViewById(R.id.progress_w));
			this.progressTitleText = ((QTextView) this.progressGroup.findViewById(R.id.progress_title_w));
			this.progressBar = ((QProgressBar) this.progressGroup.findViewById(R.id.progress_bar_w));
			this.resultGroup = ((QLinearLayout) this.headerView.findViewById(R.id.group2_w));
			this.resultIcon = ((QImageView) this.resultGroup.findViewById(R.id.icon_w));
			this.resultTitle = ((QTextView) this.resultGroup.findViewById(R.id.title_w));
			this.resultSummary = ((QTextView) this.resultGroup.findViewById(R.id.summary_w));
			this.webContainer = ((QLinearLayout) this.headerView.findViewById(R.id.group3_w));

			// Runs before the web view is looked up and configured.
			fixAccessibilityState(mContext);
			webView = (QWebView)webContainer.findViewById(R.id.jsweb);
			this.webView.getSettings().setJavaScriptEnabled(true);
			// Every load ignores the cache.
			this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			// JavaScript is enabled and may open windows without a user gesture.
			this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			// The client only logs load errors and page completion; it leaves URL loading at its
			// default handling.
			this.webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedError(WebView webv, int errorCode, String description, String failUrl)
				{
					super.onReceivedError(webv, errorCode, description, failUrl);
					Log.e("FPC", "onReceivedError");
				}

				@Override
				public void onPageFinished(WebView webv, String finishUrl)
				{
					Log.e("FPC", "Finished fp");
				}
			});

		}
		catch (InflateException e)
		{
			// Fallback header without a web view. webContainer stays unset and webView is nulled,
			// so loadWebUrl only logs.
			View view = UiHelper.inflate(R.layout.layout_template_scan_header, pageLayout, false);
			RelativeLayout.LayoutParams headerLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			headerLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			pageLayout.addView(view, 0, headerLp);

			this.headerView = view;
			this.progressGroup = ((QRelativeLayout) this.headerView.findViewById(R.id.group1));
			this.progressText = ((QTextView) this.progressGroup.findViewById(R.id.progress));
			this.progressTitleText = ((QTextView) this.progressGroup.findViewById(R.id.progress_title));
			this.progressBar = ((QProgressBar) this.progressGroup.findViewById(R.id.progress_bar));

			this.resultGroup = ((QLinearLayout) this.headerView.findViewById(R.id.group2));
			this.resultIcon = ((QImageView) this.resultGroup.findViewById(R.id.icon));
			this.resultTitle = ((QTextView) this.resultGroup.findViewById(R.id.title));
			this.resultSummary = ((QTextView) this.resultGroup.findViewById(R.id.summary));

			webView = null;
		}
	}

	// On API 17, turns the accessibility manager's state off through reflection before the web view is used.
	private void fixAccessibilityState(Context context) {

		int sdkInt = Build.VERSION.SDK_INT;
		try
		{
			// Only API 17 is touched, and a null context skips the lookup entirely.
			if ((sdkInt == 17) && (context != null))
			{
				// setState is not public, so it is reached by reflection and called with 0.
				AccessibilityManager accessibilityManager = (AccessibilityManager)context.getSystemService(Context.ACCESSIBILITY_SERVICE);
				if (accessibilityManager.isEnabled())
				{
					Method setStateMethod = accessibilityManager.getClass().getDeclaredMethod("setState", new Class[] { Integer.TYPE });
					setStateMethod.setAccessible(true);
					setStateMethod.invoke(accessibilityManager, new Object[] { Integer.valueOf(0) });
				}
			}
		}
		catch (Exception ignored) {

		}
		catch (Error ignored) {

		}

	}
	@Override
	public void addContentView(View view) {
		// Fills the space below the view with id scan_header and above the button bar.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, R.id.scan_header);
		params.addRule(RelativeLayout.ABOVE, buttonBar.getId());
		// The content view is added after the header, so it is drawn above the header wherever the
		// two overlap.
		pageLayout.addView(view, params);
	}

	/**
	 * The texts are stored before applyState reads them. mState is updated only afterwards, so
	 * applyState still receives the old state as lastState.
	 */
	public void setState(int state, String title, String summary) {
		headerTitle = title;
		summaryText = summary;

		applyState(mState, state);

		mState = state;
	}


	public void loadWebUrl(String url)
	{
		// webView is null when the fallback layout was used; in that case the URL is dropped and a
		// log entry is written.
		if (webView != null)
		{
			webView.loadUrl(url);
		}
		else
			Log.e("FPC", "wNull");
	}
	private void applyState(int lastState, int newState) {
		// Texts and icon are written to the group for newState even when the state is unchanged,
		// so calling setState with the same state simply refreshes them.
		setTitle(newState, headerTitle);
		setSummary(newState, summaryText);
		setIcon(newState);

		if(lastState == newState) {
			return;
		}

		View lastGroup = null;
		View newGroup = null;
		int lastHeight = 0;
		int newHeight = 0;

		if (headerAnimator != null)
		{
			// Stops any running height animation before a new transition starts.
			headerAnimator.cancel(false);
		}
		// lastState -1 sets visibilities and the header height directly, with no fades and no
		// height animation.
		if (lastState == -1)
		{
			if (newState == 0)
			{
				this.progressGroup.setVisibility(View.VISIBLE);
				this.resultGroup.setVisibility(View.INVISIBLE);
				this.progressBar.setVisibility(View.VISIBLE);
				this.headerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.progressHeaderHeight));
			}
			else
			{
				this.progressGroup.setVisibility(View.INVISIBLE);
				this.resultGroup.setVisibility(View.VISIBLE);
				this.progressBar.setVisibility(View.INVISIBLE);
				this.headerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.resultHeaderHeight));
			}
		}
		else if ((lastState == 0) || (newState == 0))
		{
			if (lastState == 0)
			{
				lastGroup = this.progressGroup;
				newGroup = this.resultGroup;
				lastHeight = this.progressHeaderHeight;
				newHeight = this.resultHeaderHeight;
			}
			else
			{
				lastGroup = this.resultGroup;
				newGroup = this.progressGroup;
				lastHeight = this.resultHeaderHeight;
				newHeight = this.progressHeaderHeight;
			}
			ViewGroup.LayoutParams lastParams = lastGroup.getLayoutParams();
			// Example: if the outgoing group's params give 200 px and baseOffset is 165, the
			// animation starts from 365 instead of the precomputed height. WRAP_CONTENT and
			// MATCH_PARENT are negative constants and are skipped.
			if ((lastParams != null) && (lastParams.height > 0)) {
				lastHeight = this.baseOffset + lastParams.height;
			}
			// Both groups stay visible during the swap so that the fades can overlap. The progress
			// bar is hidden in every swap.
			this.resultGroup.setVisibility(View.VISIBLE);
			this.progressGroup.setVisibility(View.VISIBLE);
			this.progressBar.setVisibility(View.INVISIBLE);
			// The old group fades out over 200 ms. The new group fades in over 400 ms starting at
			// 200 ms, so both fades end together with the 600 ms height animation.
			AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
			fadeOut.setDuration(200L);
			fadeOut.setFillAfter(true);
			lastGroup.startAnimation(fadeOut);

			AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
			fadeIn.setStartOffset(200L);
			fadeIn.setDuration(400L);
			fadeOut.setFillAfter(true);
			newGroup.startAnimation(fadeIn);

			// The animator resizes headerView from lastHeight to newHeight over 600 ms, and this
			// object receives its callbacks.
			this.headerAnimator = new HeightAnimator(this.headerView, lastHeight, newHeight, 600L, false);
			DecelerateInterpolator interpolator = new DecelerateInterpolator(1.3F);
			this.headerAnimator.setInterpolator(interpolator);
			this.headerAnimator.setListener(this);
			this.headerAnimator.start();
		}
		// The -1 path sets the new color at once; every other change cross-fades it through
		// runStateTransition.
		if (lastState == -1) {
			int color = getStateColor(newState);
			this.headerView.setBackgroundColor(color);
			this.headerView.setPadding(0, this.baseOffset, 0, 0);
		} else {
			runStateTransition(lastState, newState);
		}
	}

	/**
	 * Returns the header's current drawable only when the background is a TransitionDrawable whose
	 * current drawable is a ColorDrawable. Every other case gives null.
	 */
	private ColorDrawable getTransitionBackground() {
		Drawable background = this.headerView.getBackground();
		ColorDrawable bgDrawable = null;
		if (background == null) {
			bgDrawable = null;
		} else if (!(background instanceof TransitionDrawable)) {
			bgDrawable = null;
		} else {
			Drawable current = background.getCurrent();
			if (current == null) {
				bgDrawable = null;
			} else if (current instanceof ColorDrawable) {
				bgDrawable = (ColorDrawable) current;
			}
		}
		return bgDrawable;
	}

	/**
	 * Cross-fades the header background from the old state's color to the new one over 600 ms.
	 * When getTransitionBackground finds a ColorDrawable, that drawable becomes the starting layer
	 * instead of a fresh one in the old color.
	 */
	private void runStateTransition(int lastState, int newState) {
		int transitionDuration = 600;
		ColorDrawable bgDrawable = getTransitionBackground();
		int color1 = getStateColor(lastState);
		int color2 = getStateColor(newState);
		Drawable[] layers = null;
		if (bgDrawable != null) {
			layers = new Drawable[]{bgDrawable, new ColorDrawable(color2)};
		} else {
			layers = new Drawable[]{new ColorDrawable(color1), new ColorDrawable(color2)};
		}
		TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
		this.headerView.setBackgroundDrawable(transitionDrawable);
		// Setting a background can replace the view's padding with the drawable's padding, so the
		// top offset is set again afterwards.
		this.headerView.setPadding(0, this.baseOffset, 0, 0);
		transitionDrawable.startTransition(transitionDuration);
	}

	@Override
	public void resetLayout() {
		// mState 0 shows the progress group and bar; any other value shows the result group.
		if (mState == 0) {
			progressGroup.setVisibility(View.VISIBLE);
			resultGroup.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);

		} else {
			progressGroup.setVisibility(View.INVISIBLE);
			resultGroup.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		// With the reference dropped, the next applyState has no animator to cancel.
		headerAnimator = null;
	}

	/**
	 * Scanning titles go to the progress title text; every other state's title goes to the result
	 * title.
	 */
	private void setTitle(int state, String title) {
		if (state == STATE_SCANNING) {
			progressTitleText.setText(title);
		} else {
			resultTitle.setText(title);
		}
	}

	private void setSummary(int state, String summary) {
		// The summary and icon live only in the result group, so in the scanning state they are
		// left unchanged.
		if (state != STATE_SCANNING) {
			resultSummary.setText(summary);
		}
	}

	private void setIcon(int state) {
		if (state != STATE_SCANNING) {
			resultIcon.setImageResource(getStateIcon(state));
		}
	}
	/**
	 * Warning and danger share one drawable; any other value returns 0.
	 */
	private int getStateIcon(int state) {
		int icon = 0;

		switch (state) {
			case STATE_CLEANED:
				icon = R.drawable.common_scan_complete;
				break;
			case STATE_WARNING:
				icon = R.drawable.common_scan_warning;
				break;
			case STATE_DANGER:
				icon = R.drawable.common_scan_warning;
				break;
		}

		return icon;
	}

	/**
	 * Unknown states fall through to 0, which as an ARGB color is fully transparent.
	 */
	private int getStateColor(int state) {
		int color = 0;

		if (state == STATE_SCANNING) {
			color = UiHelper.getAppColor(mContext, R.color.state_normal_bg);
		} else if (state == STATE_CLEANED) {
			color = UiHelper.getAppColor(mContext, R.color.state_good_bg);
		} else if (state == STATE_WARNING) {
			color = UiHelper.getAppColor(mContext, R.color.state_warning_bg);
		} else if (state == STATE_DANGER) {
			color = UiHelper.getAppColor(mContext, R.color.state_danger_bg);
		}
		return color;
	}

	/**
	 * Clamps to the range 0 to 100 before display: -5 shows 0%, 130 shows 100%, and 42 shows 42%.
	 */
	public void setProgress(int progress) {
		if (progress < 0) {
			progress = 0;
		} else if (progress > 100) {
			progress = 100;
		}

		mProgress = progress;

		// %% prints a literal percent sign after the number.
		progressText.setText(String.format("%d%%", progress));
		progressBar.setProgress(progress);
	}

	/**
	 * Uses the same clamping as setProgress and also sets the progress title to the scanning
	 * label, a colon, three dots and pkgname, for example "label: ...com.example.app".
	 */
	public void setProgressWithTitle(int progress, String pkgname) {
		if (progress < 0) {
			progress = 0;
		} else if (progress > 100) {
			progress = 100;
		}

		mProgress = progress;

		progressText.setText(String.format("%d%%", progress));
		progressTitleText.setText(String.format("%s: ...%s", new Object[] {
				UiHelper.getString(mContext,  R.string.item_scaning),  pkgname}));
		progressBar.setProgress(progress);
	}

	public void setSummaryClickListener(View.OnClickListener listener) {
		// Only the result summary receives clicks, and the listener stays attached across state
		// changes.
		resultSummary.setOnClickListener(listener);
	}



}
