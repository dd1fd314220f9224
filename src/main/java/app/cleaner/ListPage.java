/*
 * A page template that adds a bottom button bar built from a TextModel list and lays content out
 * between the title bar and that bar. Subclasses can move the content by overriding
 * addContentView, and refreshButtons makes the bar re-read its models.
 */
package app.cleaner;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

public class ListPage extends SkyBlueTemplate
{
    protected ButtonBarView buttonBar;

    public ListPage(Context context, String title, String iconResName,
                    OnClickListener listener, List<TextModel> data)
    {
        super(context, title, iconResName, listener);
        buttonBar = new ButtonBarView(context, data);
        setupButtonBar();
    }

    private void setupButtonBar()
    {
        // Id 1 lets RelativeLayout rules such as ABOVE refer to the bar.
        buttonBar.setId(1);
        RelativeLayout.LayoutParams listLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        listLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pageLayout.addView(buttonBar, listLp);
    }

    @Override
    protected void addContentView(View view)
    {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        layoutParams.addRule(RelativeLayout.ABOVE, buttonBar.getId());
        pageLayout.addView(view, layoutParams);
    }

    public void refreshButtons()
    {
        // Guarded because the bar is assigned only after the superclass constructor returns.
        if (buttonBar != null)
        {
            buttonBar.updateButtonModels();
        }
    }
}
