/*
 * ImageView that rotates its image about the view's center, computing the angle from elapsed
 * wall-clock time instead of a per-frame step. startSpin records a start time and invalidates, and
 * onDraw rotates the canvas and invalidates again while spinning. stopSpin therefore ends rotation
 * at the next frame, after which the image is drawn unrotated.
 */
package app.cleaner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class SpinningImageView extends ImageView {

	private boolean spinning;

	private int centerX, centerY;

	private long mStartTime;

	private final int FULL_CIRCLE = 360;

	private int circleDuration = 2000;

	private boolean clockwise = true;

	public SpinningImageView(Context context) {
		super(context);
	}

	/**
	 * Set circle animation time
	 * 
	 * @param duration Time consuming of a circle animation (uint: ms)
	 */
	public void setCircleDuration(int duration) {
		circleDuration = duration;
	}

	public void startSpin() {

		if (!spinning) {
			mStartTime = System.currentTimeMillis();
			spinning = true;
			invalidate();
		}
	}

	public void stopSpin() {
		spinning = false;
	}

	private float currentAngle() {
		float elapsed = (System.currentTimeMillis() - mStartTime) * 1.F;
		// With the default 2000 ms per circle, 4500 ms elapsed is 2.25 cycles, so the angle is
		// 0.25 × 360 = 90; 1000 ms gives 180.
		float cycleCount = elapsed / circleDuration;

		int completeCycleCount = 0;
		float nextAngle = 0;
		if (cycleCount > 1) {
			completeCycleCount = (int) cycleCount;
			float remainCycle = cycleCount - completeCycleCount;
			nextAngle = remainCycle * FULL_CIRCLE;

		} else {

			nextAngle = cycleCount * FULL_CIRCLE;
		}

		return clockwise ? nextAngle : nextAngle * -1;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		centerX = getWidth() / 2;
		centerY = getHeight() / 2;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		// Nothing is drawn without a drawable, or when its bitmap is missing or recycled.
		if (d == null) {
			return;
		}

		if (d instanceof BitmapDrawable) {
			Bitmap bm = ((BitmapDrawable) d).getBitmap();
			if (bm == null || bm.isRecycled()) {
				return;
			}
		}

		if (spinning) {
			canvas.save();

			canvas.rotate(currentAngle(), centerX, centerY);
			super.onDraw(canvas);

			canvas.restore();

		} else {
			super.onDraw(canvas);
		}

		if (spinning) {
			invalidate();
		}
	}
}
