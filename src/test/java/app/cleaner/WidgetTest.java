/*
 * Robolectric tests for the custom widgets: MessageDialog, QTextView built from a style name,
 * QButton types, and SwitchButton touch handling. Each test starts a bare Activity and passes it
 * to UiHelper.init through a TaskContext before it builds any widget. The assertions read views
 * back out of the layouts by resource id and compare their text, visibility and colours.
 */
package app.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqpimsecure.sc.R;
import com.tencent.uilib.components.QButton;
import com.tencent.uilib.components.QTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private Activity start() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UiHelper.init(new TaskContext(activity));
		return activity;
	}

	@Test
	public void messageDialogShowsItsTextsAndRunsEachButton() {
		Activity activity = start();
		final StringBuilder clicks = new StringBuilder();
		MessageDialog dialog = new MessageDialog(activity);
		dialog.setTitle("标题");
		dialog.setMessage("正文");
		dialog.setPositiveButton("确定", v -> clicks.append("ok "));
		dialog.setNegativeButton("取消", v -> clicks.append("cancel"));
		dialog.show();
		// Idling the main looper lets any posted work for the dialog run before its views are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();

		// The latest dialog is the one just shown, which confirms that show went through the
		// normal Dialog path.
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(dialog.isShowing());
		QTextView title = dialog.findViewById(R.id.dialog_title_text);
		assertEquals("标题", title.getText().toString());
		assertEquals(View.VISIBLE, title.getVisibility());
		// The message text is the first child of the content layout. It has no id of its own.
		QTextView message = (QTextView) ((android.view.ViewGroup) dialog.findViewById(R.id.dialog_content_layout)).getChildAt(0);
		assertEquals("正文", message.getText().toString());
		QButton one = dialog.findViewById(R.id.dialog_button_one);
		QButton two = dialog.findViewById(R.id.dialog_button_two);
		assertEquals(View.VISIBLE, one.getVisibility());
		assertEquals(View.VISIBLE, two.getVisibility());
		// With both buttons set, the gap view between them is visible as well.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_button_gap).getVisibility());
		assertEquals("确定", one.getText().toString());
		assertEquals("取消", two.getText().toString());
		one.performClick();
		two.performClick();
		// The order of the appends shows that each click reached its own listener.
		assertEquals("ok cancel", clicks.toString());
	}

	@Test
	public void styledTextTakesItsStyleAndRefusesUnknownNames() {
		Activity activity = start();
		QTextView view = new QTextView(activity, "c_blue");
		// Reads textSize and textColor directly from the style resource, to compare them with what
		// the view applied.
		TypedArray style = activity.obtainStyledAttributes(R.style.c_blue,
				new int[] {android.R.attr.textSize, android.R.attr.textColor});
		assertEquals(style.getDimension(0, -1), view.getTextSize(), 0.01f);
		assertEquals(style.getColor(1, 0), view.getCurrentTextColor());
		style.recycle();
		// The lookup turns a style name into the R.style id of the same name.
		assertEquals(R.style.F_Floating_Unit_Danger, StyleIdLookup.getStyleId("F_Floating_Unit_Danger"));
		try {
			// An unknown style name throws a RuntimeException whose message includes that name.
			new QTextView(activity, "c_no_such_style");
			fail();
		} catch (RuntimeException e) {
			assertEquals("unsupported style name:c_no_such_style", e.getMessage());
		}
	}

	@Test
	public void buttonsAndSwitchesKeepTheirDisabledState() {
		Activity activity = start();
		QButton button = new QButton(activity);
		button.setEnabled(false);
		// Setting a type while the button is disabled must keep the disabled text colour, not
		// apply the type's colour.
		button.setButtonByType(3);
		int silver = StyledViewFactory.createDisabledTextView().getCurrentTextColor();
		assertEquals(silver, ((TextView) button.getChildAt(0)).getCurrentTextColor());
		button.setEnabled(true);
		// Type 99 is set between the other two. After type 1, the colour must still match the
		// "d_black" style.
		button.setButtonByType(99);
		button.setButtonByType(1);
		int black = StyledViewFactory.createStyledTextView("d_black").getCurrentTextColor();
		assertEquals(black, ((TextView) button.getChildAt(0)).getCurrentTextColor());

		SwitchButton toggle = new SwitchButton(activity, 2);
		// Attaching the switch and idling lays it out, so getWidth and getHeight are non-zero for
		// the drag.
		activity.setContentView(toggle);
		shadowOf(Looper.getMainLooper()).idle();
		final int[] clicks = {0};
		toggle.setOnClickListener(v -> clicks[0]++);
		// While disabled, a full drag from near the left edge to the right must neither check the
		// switch nor call the click listener.
		toggle.setDisable(true);
		float y = toggle.getHeight() / 2f, end = toggle.getWidth() - 1;
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		float[] xs = {2, end / 2, end, end};
		for (int i = 0; i < actions.length; i++) {
			// Events are 500 ms apart in event time, and all share downTime 0 as one gesture.
			toggle.dispatchTouchEvent(MotionEvent.obtain(0, i * 500, actions[i], xs[i], y, 0));
		}
		assertFalse(toggle.isChecked());
		assertEquals(0, clicks[0]);
	}
}
