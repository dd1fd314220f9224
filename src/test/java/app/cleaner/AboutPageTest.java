/*
 * Robolectric tests that drive the about screen of AboutView through its view tree. They check
 * what each row writes to the "sc_store" preferences, or which activity the row starts. The field
 * initialisers build and set up a new activity for each test, so the store and the view tree are
 * already live when a test begins. The helpers find views by type and text, climb from a title up
 * to its settings row, and set the usage-stats app-op mode for this app.
 */
package app.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqpimsecure.sc.AboutView;
import com.tencent.qqpimsecure.sc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutPageTest {

	/**
	 * setup() takes the activity through create, start and resume, so its layout already exists
	 * when a test looks for rows.
	 */
	private final ActivityController<AboutView> controller = Robolectric.buildActivity(AboutView.class).setup();
	private final AboutView about = controller.get();
	private final SharedPreferences store = about.getSharedPreferences("sc_store", Context.MODE_PRIVATE);

	/**
	 * Runs every task queued on the main looper, so posted work such as showing a dialog has
	 * finished before the next assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search that returns the first view of the given type whose text matches, and
	 * null if none does. A null text matches any view of the type. When a text is given, the cast
	 * requires the type to be a TextView or a subclass of it.
	 */
	private static View find(View view, Class<?> type, String text) {
		if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The row view that shows this title. */
	private View row(int title) {
		// Starts at the text view that shows the title and climbs until its parent is a
		// SettingGroupLayout. If no view shows that text, the loop fails on the null result.
		View view = find(about.getWindow().getDecorView(), TextView.class, about.getString(title));
		while (!(view.getParent() instanceof SettingGroupLayout)) {
			view = (View) view.getParent();
		}
		return view;
	}

	private void setUsageAccess(int mode) {
		AppOpsManager appOps = (AppOpsManager) about.getSystemService(Context.APP_OPS_SERVICE);
		shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), about.getPackageName(), mode);
	}

	@Test
	public void scanModeSwitchAsksForUsageAccessFirst() {
		// With usage access set to ignored, clicking the switch must not turn full scan on. It
		// shows a dialog instead.
		setUsageAccess(AppOpsManager.MODE_IGNORED);
		find(about.getWindow().getDecorView(), SwitchButton.class, null).performClick();
		idle();
		MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(store.getBoolean("sc_full", false));

		dialog.findViewById(R.id.dialog_button_one).performClick();
		idle();
		// The dialog's first button opens the usage-access settings screen.
		assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(about).getNextStartedActivity().getAction());
		setUsageAccess(AppOpsManager.MODE_ALLOWED);
		// The full-scan flag turns on only after access is granted and the activity goes through
		// pause and resume, so the test relies on resume checking the permission again.
		controller.pause().resume();
		assertTrue(store.getBoolean("sc_full", false));

		// Clicking the row itself turns full scan off again.
		row(R.string.sc_mode_select).performClick();
		assertFalse(store.getBoolean("sc_full", false));
	}

	@Test
	public void rootRowWithoutSuOpensTheWebPage() {
		// The row opens a VIEW intent that carries a data URI, rather than asking for root.
		row(R.string.root_get_now).performClick();
		Intent intent = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertNotNull(intent.getData());
	}

	@Test
	public void threeQuickTapsOnTheIconFlipSingleThreadScan() {
		View icon = about.findViewById(R.id.sc_icon);
		// When the key is absent the default is true. Three taps must flip whatever value is
		// stored, and the expected toast text depends on the value read before the taps.
		boolean single = store.getBoolean("single", true);
		icon.performClick();
		icon.performClick();
		icon.performClick();
		assertEquals(!single, store.getBoolean("single", true));
		assertEquals(single ? "多线程扫描" : "单线程扫描", ShadowToast.getTextOfLatestToast().toString());
	}
}
