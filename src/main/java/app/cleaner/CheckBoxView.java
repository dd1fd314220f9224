/*
 * Check box button with no text, sized exactly to its background selector image; a size type picks
 * a normal or small selector.
 */
package app.cleaner;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tencent.qqpimsecure.sc.R;

public class CheckBoxView extends AutoToggleButton {

    protected Context mContext;
    private int intrinsicWidth;
    private int intrinsicHeight;

    public CheckBoxView(Context context) {
        super(context);

        mContext = context;

        setSizeType(1);
    }

    /**
     * Size type 2 selects the small selector and every other value the normal one; the chosen
     * drawable's intrinsic width and height become the view's fixed size. In layout-editor mode
     * nothing is loaded, and a null drawable leaves the background and previous size unchanged.
     */
    public void setSizeType(int sizeType) {

        if (!isInEditMode()) {
            Drawable drawable;
            switch (sizeType) {
                case 2:
                    drawable = UiHelper.getAppDrawable(mContext, R.drawable.checkbox_small_selector);
                    break;
                default:
                    drawable = UiHelper.getAppDrawable(mContext, R.drawable.checkbox_selector);
                    break;
            }

            if (drawable != null) {

                intrinsicWidth = drawable.getIntrinsicWidth();
                intrinsicHeight = drawable.getIntrinsicHeight();

                setBackgroundDrawable(drawable);
            }

        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        Drawable drawable = UiHelper.getDrawable(mContext, resid);
        setBackgroundDrawable(drawable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored: the size is always the one stored by setSizeType, even after
        // setBackgroundResource swaps the image, and 0 by 0 if nothing was loaded.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(intrinsicWidth, intrinsicHeight);
    }

}
