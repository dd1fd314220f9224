/*
 * Sets the title-bar color and title style once in the constructor, after the super constructor
 * has run, and logs the resolved color value as a warning. addContentView anchors content only
 * below the title bar and gives it no bottom anchor.
 */
package app.cleaner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.qqpimsecure.sc.R;

/**
 * Title-bar page in blue_bg color with the b_white title style. Content fills the area below the
 * title bar.
 */
public class SkyBlueTemplate
  extends TitleBarPage
{
  public SkyBlueTemplate(Context context, String title, String subtitle, View.OnClickListener listener)
  {
    super(context, title, subtitle, listener);
    int titleBarColor = UiHelper.getAppColor(context, R.color.blue_bg);
    Logger.logWarning("SkyBlueCommonTemplate", "TitleBarColor:" + titleBarColor);
    setTitleBarColor(titleBarColor);
    setTitleStyle("b_white");
  }
  
  @Override
  protected void addContentView(View view)
  {
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    params.addRule(RelativeLayout.BELOW, titleBar.getId());
    pageLayout.addView(view, params);
  }
}
