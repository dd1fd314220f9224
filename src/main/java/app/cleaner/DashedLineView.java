/*
 * Thin view that draws one horizontal dashed line across its width inside the left and right
 * padding, at a fixed height of 2 pixels.
 */
package app.cleaner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.tencent.qqpimsecure.sc.R;
import com.tencent.uilib.components.QView;

public class DashedLineView extends QView {
    private Paint mPaint;
    private Path path;
    private Context mContext;
    /**
     * Layout width, saved in onLayout and read by onDraw; 0 until the view is first laid out.
     */
    private int width;

    public DashedLineView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(UiHelper.getAppColor(mContext, R.color.dashedline));
        //这里数组的意思是给出一组值, 表明多长是线, 多长是空白, 这样循环绘制下去
        //这里是 5px 是线, 5px 是空白
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{5,5,5,5}, 0);
        mPaint.setPathEffect(dashPathEffect);

        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is reset on each draw so lines from earlier frames don't pile up; y = 1 sits in
        // the middle of the 2-pixel height. Example: width 300 with padding 10 and 10 draws from x
        // 10 to x 290.
        path.reset();
        path.moveTo(getPaddingLeft(), 1);
        path.lineTo(width-getPaddingRight(), 1);
        canvas.drawPath(path, mPaint) ;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = right-left;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 2);
    }

}
