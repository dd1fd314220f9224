/*
 * Row of five star images, tagged 1 to 5 from left to right, that shows a score from 0 to 5 using
 * full, half and empty stars. setScore rounds the score's fractional part to a whole, half or no
 * extra star and paints the stars in that order. With a StarClickListener set, clicking a star
 * reports its tag.
 */
package app.cleaner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.qqpimsecure.sc.R;
import com.tencent.uilib.components.QImageView;
import com.tencent.uilib.components.QLinearLayout;

import java.util.ArrayList;

public class StarRatingView extends QLinearLayout implements View.OnClickListener {

	private ArrayList<ImageView> starViews;

	private StarClickListener clickListener;

	private Context mContext;

	public StarRatingView(Context context) {
		super(context);
		mContext = context;

		initStars(context);
	}

	private void initStars(Context context) {

		starViews = new ArrayList<ImageView>();

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);

		setOrientation(LinearLayout.HORIZONTAL);

		for (int i = 0; i < 5; i++) {
			QImageView star = new QImageView(context);
			addView(star);

			star.setTag(i + 1);
			starViews.add(star);
		}

	}

	/**
	 * @param score range [0,5]
	 */
	public void setScore(float score) {

		// Scores outside 0 to 5 throw IllegalArgumentException; both ends are allowed.
		if (score < 0 || score > 5) {
			throw new IllegalArgumentException("0<score<5");
		}

		int fullStars = 0;
		int halfStars = 0;
		int emptyStars = 0;

		int left = (int) score;
		float fraction = score - left;

		// Above 0.75 rounds up, above 0.25 adds a half star, and anything lower rounds down: 3.6
		// gives 3 full, 1 half and 1 empty, while 4.8 gives 5 full.
		if (fraction > 0.75) {
			halfStars = 0;
			fullStars = left + 1;
		} else if (fraction > 0.25) {
			halfStars = 1;
			fullStars = left;
		} else {
			halfStars = 0;
			fullStars = left;
		}

		// The three counts always add up to five, so the loops below fill every star view once.
		emptyStars = 5 - fullStars - halfStars;

		int i = 0;
		for (int index = 0; index < fullStars; index++) {
			starViews.get(i).setImageDrawable(UiHelper.getAppDrawable(getContext(), R.drawable.content_icon_star_1));
			i++;
		}

		for (int index = 0; index < halfStars; index++) {
			starViews.get(i).setImageDrawable(UiHelper.getAppDrawable(getContext(), R.drawable.content_icon_star_3));
			i++;
		}

		for (int index = 0; index < emptyStars; index++) {
			starViews.get(i).setImageDrawable(UiHelper.getAppDrawable(getContext(), R.drawable.content_icon_star_2));
			i++;
		}

	}

	public void setStarClickListener(StarClickListener listener) {
		clickListener = listener;

		if (clickListener != null) {
			for (ImageView view : starViews) {
				view.setOnClickListener(this);
			}
		} else {
			// Clearing the listener makes the stars non-clickable, and onClick also checks for
			// null.
			for (ImageView view : starViews) {
				view.setClickable(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			Integer star = (Integer) v.getTag();
			clickListener.onStarClick(star);
		}
	}

	public interface StarClickListener {

		/**
		 * 点击了星星
		 * 
		 * @param star 从左往右点，返回[1-5]
		 */
		void onStarClick(int star);
	}

}
