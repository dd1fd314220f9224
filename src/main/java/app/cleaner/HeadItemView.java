/*
 * Shows a 60dp-high row inside a container with a selector background, with the title at the left
 * and an icon at the right, and rebinds it from a HeadModel. Padding stays 10dp on the left, top
 * and right, and the bottom padding switches between 10dp and 0 for each model. Clicks on the
 * container are routed to the model's item click listener.
 */
package app.cleaner;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.qqpimsecure.sc.R;
import com.tencent.uilib.components.QImageView;
import com.tencent.uilib.components.QLinearLayout;
import com.tencent.uilib.components.QRelativeLayout;
import com.tencent.uilib.components.QTextView;

public class HeadItemView extends QLinearLayout implements ItemBinder {

	private QRelativeLayout container;
	private Context mContext;
	private int padding;
	
	@Override
	public void bindItem(ListItem item) {
		// Any item that is not a HeadModel fails here with a ClassCastException.
		bindModel((HeadModel) item);
		
	}

	public HeadItemView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	private QImageView iconView;
	private QTextView titleView;

	private void initViews() {
		padding = DensityUtil.dpToPx(mContext, 10);
		// Bottom padding starts at 0, and bindModel adds it only for models that ask for it.
		setPadding(padding, padding, padding, 0);
		container = new QRelativeLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(mContext, 60));
		RelativeLayout.LayoutParams childParams;
		container.setBackgroundDrawable(UiHelper.getAppDrawable(mContext, R.drawable.qsl_head_item_view_selector));
		addView(container, params);
		
		iconView = new QImageView(mContext);
		childParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		childParams.addRule(RelativeLayout.CENTER_VERTICAL);
		childParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		childParams.rightMargin = DensityUtil.dpToPx(mContext, 6.5f);
		iconView.setLayoutParams(childParams);
		container.addView(iconView);
		
		titleView =  new QTextView(mContext);
		childParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		childParams.addRule(RelativeLayout.CENTER_VERTICAL);
		childParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		childParams.leftMargin  = DensityUtil.dpToPx(mContext, 10);
		UiHelper.setTextAppearance(mContext, titleView, R.style.c_black);
		titleView.setLayoutParams(childParams);
		container.addView(titleView);
	}
	
	public void bindModel(final HeadModel model) {
		iconView.setImageDrawable(model.getIconDrawable());
		titleView.setText(model.getTitle());
		
		// setPadding is called only when the bottom value must change, because a recycled view may
		// still carry the previous model's padding.
		if (model.hasBottomPadding()) {
			if (padding != getPaddingBottom()) {
				setPadding(padding, padding, padding, padding);
			}
		}
		else {
			if (getPaddingBottom() != 0) {
				setPadding(padding, padding, padding, 0);
			}
		}
		
		// A null listener clears the one that an earlier bind of this recycled view may have set.
		if (model.getClickListener() == null) {
			container.setOnClickListener(null);
		}
		else if(model.getClickListener() != null){
			container.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The model is reported as the clicked item with position 0, whatever its
					// place in the list.
					model.getClickListener().onItemClick(model, 0);
				}
			});
		}
	}
}
