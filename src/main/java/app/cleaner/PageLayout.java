/*
 * A RelativeLayout that reports its first finished draw once to a callback. While page setup is
 * marked unfinished, it intercepts every touch so its children receive none.
 */
package app.cleaner;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class PageLayout extends RelativeLayout
{
    private boolean drawDone;
    private DrawCallback drawCallback;
    private boolean pageInitDone = true;

    public PageLayout(Context context)
    {
        super(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        // drawDone is set only when a callback exists, so a callback registered later still fires
        // on the next draw.
        if (!drawDone && drawCallback != null){
            drawDone = true;
            drawCallback.onFirstDraw();
        }
    }

    public void setDrawCallBackListener(DrawCallback callback){
        drawCallback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (!pageInitDone)
        {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setPageInitDone(boolean b){
        this.pageInitDone = b;
    }

    public interface DrawCallback{
        void onFirstDraw();
    }
}
