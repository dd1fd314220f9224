package app.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Looper;
import android.view.View;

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
		shadowOf(Looper.getMainLooper()).idle();

		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(dialog.isShowing());
		QTextView title = dialog.findViewById(R.id.dialog_title_text);
		assertEquals("标题", title.getText().toString());
		assertEquals(View.VISIBLE, title.getVisibility());
		QTextView message = (QTextView) ((android.view.ViewGroup) dialog.findViewById(R.id.dialog_content_layout)).getChildAt(0);
		assertEquals("正文", message.getText().toString());
		QButton one = dialog.findViewById(R.id.dialog_button_one);
		QButton two = dialog.findViewById(R.id.dialog_button_two);
		assertEquals(View.VISIBLE, one.getVisibility());
		assertEquals(View.VISIBLE, two.getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_button_gap).getVisibility());
		assertEquals("确定", one.getText().toString());
		assertEquals("取消", two.getText().toString());
		one.performClick();
		two.performClick();
		assertEquals("ok cancel", clicks.toString());
	}

	@Test
	public void styledTextTakesItsStyleAndRefusesUnknownNames() {
		Activity activity = start();
		QTextView view = new QTextView(activity, "c_blue");
		TypedArray style = activity.obtainStyledAttributes(R.style.c_blue,
				new int[] {android.R.attr.textSize, android.R.attr.textColor});
		assertEquals(style.getDimension(0, -1), view.getTextSize(), 0.01f);
		assertEquals(style.getColor(1, 0), view.getCurrentTextColor());
		style.recycle();
		try {
			new QTextView(activity, "c_no_such_style");
			fail();
		} catch (RuntimeException e) {
			assertEquals("unsupported style name:c_no_such_style", e.getMessage());
		}
	}
}
