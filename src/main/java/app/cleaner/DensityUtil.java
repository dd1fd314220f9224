/*
 * Converts dp sizes to pixels and wraps bitmaps as drawables, both through the resources of a
 * context.
 */
package app.cleaner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * dp to pixel conversion for the context's display density, rounded to the nearest pixel.
 */
public class DensityUtil {

	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 before the int cast rounds, e.g. 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0,
		// so 5 px.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Uses the application context from UiHelper.init for the density.
	 */
	public static Drawable toDrawable(Bitmap bitmap) {
		return new BitmapDrawable(UiHelper.getAppContext().getResources(), bitmap);
	}
}
