/*
 * Holds pixel dimensions for list rows, converted from dp once when the single shared instance is
 * first created, plus helpers that build styled title, subtitle and text models. getInstance
 * creates that instance lazily with double-checked locking on a volatile field, so every caller
 * shares values computed from the app context at that moment.
 */
package app.cleaner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

public class ListItemSizes {
	private int iconSize, rowHeightDefault, rowHeightTall, rowHeightCompact,
			rowHeightSmall, gapTiny, gapSmall, gapMedium, gapLarge,
			gapXLarge, gapXXLarge, columnWidthNarrow, rowHeightWide;

	private static volatile ListItemSizes instance = null;

	/**
	 * Private, so instances come only from getInstance; each value is a dp size converted by
	 * DensityUtil against the app-wide context.
	 */
	private ListItemSizes() {

		Context context = UiHelper.getAppContext();
		iconSize = DensityUtil.dipToPx(context, 35f);
		rowHeightCompact = DensityUtil.dipToPx(context, 70f);
		rowHeightDefault = DensityUtil.dipToPx(context, 70f);
		rowHeightTall = DensityUtil.dipToPx(context, 80f);
		columnWidthNarrow = DensityUtil.dipToPx(context, 86.67f);
		gapTiny = DensityUtil.dipToPx(context, 13.33f);
		gapSmall = DensityUtil.dipToPx(context, 20.0f);
		gapMedium = DensityUtil.dipToPx(context, 33.33f);
		gapLarge = DensityUtil.dipToPx(context, 46.67f);
		gapXLarge = DensityUtil.dipToPx(context, 133.33f);
		gapXXLarge = DensityUtil.dipToPx(context, 66.67f);
		rowHeightSmall = DensityUtil.dipToPx(context, 60.0f);
		rowHeightWide = DensityUtil.dipToPx(context, 90.0f);
	}

	public TextView createSubTitleView() {

		return StyledViewFactory.createStyledTextView("F_List_SubTitle_Normal");
	}

	/**
	 * Gives the row full width and the requested height through AbsListView params, and sets the
	 * same minimum height so it measures at least that tall.
	 */
	public void applyItemHeight(View itemView, int height) {

		itemView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, height));
		itemView.setMinimumHeight(height);
	}

	static public ListItemSizes getInstance() {

		// The outer check avoids locking once the instance exists; the inner one, under the lock,
		// stops two threads that both saw null from building two instances.
		if (instance == null) {
			synchronized (ListItemSizes.class) {
				if (instance == null) {
					instance = new ListItemSizes();
				}
			}
		}

		return instance;
	}

	public int getGapTiny() {

		return this.gapTiny;
	}

	public int getGapSmall() {

		return this.gapSmall;
	}

	public int getGapMedium() {

		return this.gapMedium;
	}

	public int getGapLarge() {

		return this.gapLarge;
	}

	public int getGapXLarge() {

		return this.gapXLarge;
	}

	public int getGapXXLarge() {

		return this.gapXXLarge;

	}

	public TextView createTitleView() {

		TextView titleView = StyledViewFactory.createStyledTextView("F_List_Title");
		// Apply the default list title text looks and behaviors
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		return titleView;
	}

	/**
	 * 返回最标准的行高度
	 */
	public int getRowHeightDefault() {

		return this.rowHeightDefault;
	}

	public int getRowHeightSmall() {

		return this.rowHeightSmall;
	}

	/**
	 * The black and gray variants are forced to a single line; createGrayTextMultiLine leaves that
	 * setting untouched.
	 */
	public StyledTextModel createBlackText(CharSequence text) {

		StyledTextModel t = new StyledTextModel(text, "c_black");
		t.setSingleLine(true);
		return t;
	}

	public StyledTextModel createGrayText(CharSequence text) {

		StyledTextModel t = new StyledTextModel(text, "e_gray");
		t.setSingleLine(true);
		return t;
	}

	public StyledTextModel createGrayTextMultiLine(CharSequence text) {

		return new StyledTextModel(text, "e_gray");
	}

	public StyledTextModel createIconText() {

		return new StyledTextModel("", "F_Icon_Text");
	}

}
