/*
 * Draws one bitmap rotated about its own center, advancing the angle each frame while animating.
 * The type picks which drawable's bitmap is used, and the view measures itself to that bitmap's
 * size. startAnimation sets the flag and invalidates; onDraw then keeps requesting redraws until
 * stopAnimation clears the flag, which ends the loop at the next frame.
 */
package app.cleaner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;

import com.tencent.qqpimsecure.sc.R;
import com.tencent.uilib.components.QView;

public class RotatingLoadingView extends QView {

	private static final String TAG = RotatingLoadingView.class.getSimpleName();

	private Bitmap loadingBitmap;

	private int bitmapWidth;

	private int bitmapHeight;

	private boolean animating;

	private int rotationAngle;

	private final int rotateStep = 10;

	private Matrix mMatrix = new Matrix();

	private boolean clockwise = true;

	private int loadingType;

	private Context mContext;

	public RotatingLoadingView(Context context, int type) {

		super(context);
		this.mContext = context;
		setLoadingViewByType(type);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The measured size is the bitmap's pixel size, whatever the parent's measure specs ask
		// for.
		bitmapWidth = loadingBitmap.getWidth();
		bitmapHeight = loadingBitmap.getHeight();

		setMeasuredDimension(bitmapWidth, bitmapHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// A recycled bitmap is reloaded from the stored type while animating; when not animating,
		// nothing is drawn.
		if (loadingBitmap.isRecycled() && animating) {
			setLoadingViewByType(loadingType);
		}

		if (!loadingBitmap.isRecycled()) {

			mMatrix.setRotate(rotationAngle, loadingBitmap.getWidth() / 2, loadingBitmap.getHeight() / 2);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			canvas.drawBitmap(loadingBitmap, mMatrix, null);

			if (animating) {

				// Steps 10 degrees per frame: 350 becomes 360, and the next frame wraps to 0.
				if (rotationAngle + rotateStep <= 360) {
					rotationAngle += rotateStep;
				} else {
					rotationAngle = 0;
				}

				rotationAngle = clockwise ? rotationAngle : -rotationAngle;
				// Requesting another draw from within onDraw is what keeps the spin going.
				postInvalidate();

			}
		}
	}

	public void startAnimation() {
		animating = true;
		invalidate();
	}

	public void stopAnimation() {
		animating = false;
	}

	public void setLoadingViewByType(int type) {
		loadingType = type;
		switch (type) {
		case 1:
			loadingBitmap = ((BitmapDrawable) UiHelper.getAppDrawable(getContext(), R.drawable.common_loading))
					.getBitmap();
			break;

		case 2:
			loadingBitmap = ((BitmapDrawable) UiHelper.getAppDrawable(getContext(), R.drawable.content_loading_small))
					.getBitmap();
			break;

		case 3:
			loadingBitmap =
					((BitmapDrawable) UiHelper.getAppDrawable(getContext(), R.drawable.content_loading_small_white))
							.getBitmap();
			break;

		// An unknown type keeps whatever bitmap was set before.
		default:
			break;
		}
		invalidate();
	}

}
