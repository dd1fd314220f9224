/*
 * Shared helpers and end-to-end scan tests on MainView. folder writes the sample files and a
 * signature list, and startScan opens the screen and gets a scan running. waitFor alternates
 * between advancing the main looper and sleeping, so the pool's scan threads can post progress
 * between rounds. click and texts find views by the text they show, and CleanJobTest calls these
 * static helpers as well.
 */
package com.tencent.qqpimsecure.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cleaner.CheckBoxView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Scans run on the stand-in engine over a folder that the test's signature list names as the only root. */
@RunWith(RobolectricTestRunner.class)
public class ScanJobTest {
	/**
	 * Each string contains the marker that one signature matches. MD5_HIT must be the whole file
	 * content with its newline: the same text without the newline is clean in the other tests.
	 */
	static final String TEXT_HIT = "xx SE-TEST-TEXT-SAMPLE yy", MD5_HIT = "SE-TEST-MD5-SAMPLE\n";

	/** Writes the files (name, content pairs) into a new folder and a signature list whose only root it is. */
	static File folder(String... files) throws Exception {
		File filesDir = RuntimeEnvironment.getApplication().getFilesDir();
		File dir = new File(filesDir, "scan");
		// Arguments come in name, content pairs, so the count must be even. Names may contain
		// subfolders, which mkdirs creates.
		for (int i = 0; i < files.length; i += 2) {
			File f = new File(dir, files[i]);
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), files[i + 1].getBytes());
		}
		// a new time stamp makes the engine load this list
		Files.write(new File(filesDir, "virus.lib").toPath(), ("time " + System.nanoTime() + "\nroot 1|" + dir
				+ "\nsig 1002|Test.Md5Sample|MD5 sample|md5:9688c17135088f12a553a839f3e26803"
				+ "\nsig 1003|Test.TextSample|Text sample|str:SE-TEST-TEXT-SAMPLE\n").getBytes());
		return dir;
	}

	/**
	 * Collects every view of the type depth-first, the root included. CleanJobTest's uncheck
	 * relies on this order matching the list order.
	 */
	static List<View> all(View view, Class<?> type) {
		List<View> found = new ArrayList<>();
		if (type.isInstance(view)) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(all(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}

	static List<String> texts(View root) {
		return StartTest.shownTexts(root);
	}

	static List<String> texts(MainView main) {
		return texts(main.getWindow().getDecorView());
	}

	/** Clicks the shown view with this text, or the nearest clickable view around it. */
	static void click(View root, String text) {
		// Only shown views count. Climbing to the nearest clickable ancestor lets a label inside a
		// row trigger the row.
		for (View v : all(root, TextView.class)) {
			if (v.isShown() && text.equals(((TextView) v).getText().toString())) {
				while (!v.isClickable()) {
					v = (View) v.getParent();
				}
				v.performClick();
				return;
			}
		}
		// The error lists every text under the root, to show what was on screen.
		throw new AssertionError(text + " not in " + texts(root));
	}

	static View dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns null when no dialog was ever shown or the latest one is closed, so callers can
		// test whether one is open.
		return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
	}

	/** Runs the main looper (and the pool's threads meanwhile) until the screen or the latest dialog shows text. */
	static void waitFor(MainView main, int text) throws InterruptedException {
		String s = main.getString(text);
		// && binds tighter than ||, so the dialog is searched only when the screen lacks the text
		// and a dialog is open.
		waitFor(main, shown -> shown.contains(s) || dialog() != null && texts(dialog()).contains(s));
	}

	static void waitFor(MainView main, Predicate<List<String>> shown) throws InterruptedException {
		// Up to 600 rounds: 60 s of looper time in total and at least 12 s of real sleep before
		// the test fails with the screen's texts.
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (shown.test(texts(main))) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError(texts(main).toString());
	}

	/** Opens the scan screen, presses scan and, without root, "continue scan"; returns once the scan runs. */
	static MainView startScan() throws InterruptedException {
		MainView main = Robolectric.buildActivity(MainView.class).setup().get();
		click(main.getWindow().getDecorView(), main.getString(R.string.scan));
		// The screen first asks whether to continue, and clicking that choice in the dialog starts
		// the scan.
		waitFor(main, R.string.continue_scan);
		click(dialog(), main.getString(R.string.continue_scan));
		return main;
	}

	@Test
	public void scanListsTheInfectedFilesCheckedAndATapDescribesOne() throws Exception {
		// A text hit, a clean file, an MD5 hit in a subfolder, and a file that has the marker
		// without the newline and does not match.
		folder("a.txt", TEXT_HIT, "clean.txt", "nothing here", "sub/b.bin", MD5_HIT, "sub/c.bin", "SE-TEST-MD5-SAMPLE");
		MainView main = startScan();
		waitFor(main, R.string.danger);
		List<String> shown = texts(main);
		assertTrue(shown.toString(), shown.contains("Test.TextSample") && shown.contains("Test.Md5Sample"));
		List<View> boxes = all(main.getWindow().getDecorView(), CheckBoxView.class);
		// One box per hit, all checked by default.
		assertEquals(2, boxes.size());
		for (View box : boxes) {
			assertTrue(((CheckBoxView) box).isChecked());
		}

		click(main.getWindow().getDecorView(), "Test.TextSample");
		shadowOf(Looper.getMainLooper()).idle();
		// Tapping a virus name opens a dialog that shows the name and the description, each
		// followed by a newline.
		assertTrue(texts(dialog()).contains("Test.TextSample\nText sample\n"));
	}

	@Test
	public void stoppedScanEndsCancelled() throws Exception {
		// 300 name and content pairs give the scan enough files to still be running when stop is
		// pressed.
		String[] files = new String[600];
		for (int i = 0; i < files.length; i += 2) {
			files[i] = "f" + i;
			files[i + 1] = "clean " + i;
		}
		folder(files);
		MainView main = startScan();
		// the progress shows once the scan thread is at work
		waitFor(main, shown -> shown.stream().anyMatch(t -> t.endsWith("%")));
		click(main.getWindow().getDecorView(), main.getString(R.string.stop));
		waitFor(main, R.string.warring_scan_cancled);
		// A cancelled scan must not also report the safe result.
		assertFalse(texts(main).contains(main.getString(R.string.safe)));
	}

	@Test
	public void scanOfCleanFilesEndsSafe() throws Exception {
		folder("a.txt", "nothing here", "sub/b.bin", "SE-TEST-MD5-SAMPLE");
		MainView main = startScan();
		waitFor(main, R.string.safe);
		// A safe result shows no check boxes.
		assertTrue(all(main.getWindow().getDecorView(), CheckBoxView.class).isEmpty());
	}
}
