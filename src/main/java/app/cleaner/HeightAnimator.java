/*
 * Drives a ValueAnimator over int pixel values and writes each frame into the view's LayoutParams
 * height; when a run ends without cancel, the listener's resetLayout is called. setListener must
 * come before start or cancel(true), as both paths call the listener.
 */
package app.cleaner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * Animates a view's layout height from one pixel value to another, then tells the listener.
 */
public class HeightAnimator {

	public interface Listener {
		void resetLayout();
	}

	private final ValueAnimator animator;
	private Listener listener;
	/**
	 * Set by cancel so the end callback, which ValueAnimator also fires after a cancel, does not
	 * notify a second time.
	 */
	private boolean cancelled;

	/**
	 * The last argument's use is unknown; the only caller passes false.
	 */
	public HeightAnimator(final View view, int fromPx, int toPx, long durationMs, boolean unused) {
		animator = ValueAnimator.ofInt(fromPx, toPx);
		animator.setDuration(durationMs);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The current params are read each frame so their other fields stay as they are;
				// setLayoutParams triggers the relayout.
				ViewGroup.LayoutParams params = view.getLayoutParams();
				// e.g. from 300 to 0 with a linear interpolator, the halfway frame sets height
				// 150.
				params.height = (Integer) animation.getAnimatedValue();
				view.setLayoutParams(params);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled) {
					listener.resetLayout();
				}
			}
		});
	}

	/**
	 * Replaces ValueAnimator's default ease in and out curve.
	 */
	public void setInterpolator(Interpolator interpolator) {
		animator.setInterpolator(interpolator);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void start() {
		animator.start();
	}

	/**
	 * Stops where the animation is; the listener is told only when notify is true.
	 */
	public void cancel(boolean notify) {
		cancelled = true;
		// ValueAnimator.cancel fires onAnimationEnd synchronously, which the flag set above turns
		// into a no-op.
		animator.cancel();
		if (notify) {
			listener.resetLayout();
		}
	}
}
