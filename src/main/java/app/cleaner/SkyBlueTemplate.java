package app.cleaner;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.qqpimsecure.sc.R;

/**
 * Title-bar page in blue_bg color with the b_white title style. Content fills the area below the
 * title bar; rule 3 is BELOW.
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
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
    params.addRule(3, titleBar.getId());
    pageLayout.addView(view, params);
  }
}
