/*
 * Starts the app under Robolectric as a launcher would, by resolving the package's launch intent
 * to its activity class, and checks which texts the scan screen shows. It then clicks the
 * top-right icon, which must start AboutView, builds that screen from the recorded intent and
 * checks its texts in the same way. Finally the About screen's return button must finish it.
 * shownTexts collects the visible texts that both checks compare against.
 */
package com.tencent.qqpimsecure.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The README's start command: the app starts from its manifest, as a launcher would start it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Texts of the shown text views, in view-tree order. */
	public static List<String> shownTexts(View view) {
		List<String> texts = new ArrayList<>();
		// A view that is not VISIBLE cuts off its whole subtree, so a visible child of a hidden
		// parent is never collected.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	@SuppressWarnings("unchecked")
	static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Robolectric creates the application class named in the manifest, so this confirms the
		// test runs against the app's own manifest.
		assertTrue(app instanceof SpecificCleaner);
		// This is null when no activity declares the launcher entry, and the next line then
		// throws.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
		// Runs the tasks posted during setup, so views filled in later are shown before any text
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void scanScreenOpensAndItsIconOpensAbout() throws Exception {
		Activity main = launch();
		assertTrue(main instanceof MainView);
		List<String> texts = shownTexts(main.getWindow().getDecorView());
		for (String text : new String[] {main.getString(R.string.sc_name), "系统文件", "系统应用", "用户应用", "其他文件",
				main.getString(R.string.warring_noroot), main.getString(R.string.warring_summary_getroot), main.getString(R.string.scan)}) {
			// On failure the message lists every text that was found.
			assertTrue(text + " in " + texts, texts.contains(text));
		}

		main.findViewById(R.id.right_top_imagebutton).performClick();
		// Robolectric only records the started activity, so AboutView is built by hand from that
		// intent.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutView.class.getName(), next.getComponent().getClassName());
		Activity about = Robolectric.buildActivity(AboutView.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		texts = shownTexts(about.getWindow().getDecorView());
		for (int id : new int[] {R.string.about_title, R.string.root_get_now, R.string.root_not_install2, R.string.sc_mode_select,
				R.string.qqpim_title, R.string.check_upgrade}) {
			assertTrue(about.getString(id) + " in " + texts, texts.contains(about.getString(id)));
		}
		about.findViewById(R.id.left_top_return).performClick();
		assertTrue(about.isFinishing());
	}
}
