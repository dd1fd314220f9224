/*
 * End-to-end tests of the clean step after a scan that finds two hits. They reuse ScanJobTest's
 * helpers to build the folder, start the scan and drive the screen by its text. A clean goes
 * through the virus-handle button and then the try-clean choice in the dialog that follows.
 * Results are read from the files on disk, from the "ignore_info" and "clean_info" strings in
 * PrefStore, and from the texts left on screen.
 */
package com.tencent.qqpimsecure.sc;

import static com.tencent.qqpimsecure.sc.ScanJobTest.all;
import static com.tencent.qqpimsecure.sc.ScanJobTest.click;
import static com.tencent.qqpimsecure.sc.ScanJobTest.dialog;
import static com.tencent.qqpimsecure.sc.ScanJobTest.texts;
import static com.tencent.qqpimsecure.sc.ScanJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.cleaner.CheckBoxView;
import app.cleaner.PrefStore;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cleans without root (plain shell) with the stand-in tools, after a scan with two hits. */
@RunWith(RobolectricTestRunner.class)
public class CleanJobTest {

	private File dir;

	private MainView scanTwoHits() throws Exception {
		// Two files each hold one signature and the third matches none, so the scan ends in danger
		// with two rows.
		dir = ScanJobTest.folder("a.txt", ScanJobTest.TEXT_HIT, "b.bin", ScanJobTest.MD5_HIT, "c.txt", "clean");
		MainView main = ScanJobTest.startScan();
		waitFor(main, R.string.danger);
		return main;
	}

	/** Unchecks the row of this virus name; each row shows its name and its box, in list order. */
	private static void uncheck(MainView main, String name) {
		// Virus names start with "Test.", so a name's position among those texts is the index of
		// its check box.
		List<String> names = texts(main).stream().filter(t -> t.startsWith("Test.")).collect(Collectors.toList());
		all(main.getWindow().getDecorView(), CheckBoxView.class).get(names.indexOf(name)).performClick();
	}

	private static void handleWithoutRoot(MainView main) throws Exception {
		click(main.getWindow().getDecorView(), main.getString(R.string.virus_handle));
		// Each click leads to UI that is posted to the main looper. Idling before the next click
		// makes sure the dialog is there.
		shadowOf(Looper.getMainLooper()).idle();
		click(dialog(), main.getString(R.string.try_clean));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void cleanRemovesTheCheckedFileOnlyAndListsTheOther() throws Exception {
		MainView main = scanTwoHits();
		uncheck(main, "Test.Md5Sample");
		handleWithoutRoot(main);
		// The reboot warning appears once the clean has finished.
		waitFor(main, R.string.reboot_warring);
		assertFalse(new File(dir, "a.txt").exists());
		assertTrue(new File(dir, "b.bin").exists());
		// The unchecked file is recorded as ignored, with colons around its path.
		assertTrue(PrefStore.getString("ignore_info").contains(":" + new File(dir, "b.bin") + ":"));
		List<String> shown = texts(main);
		assertTrue(shown.toString(), shown.contains("Test.Md5Sample") && !shown.contains("Test.TextSample"));
		// Only the row of the hit that was not cleaned remains.
		assertEquals(1, all(main.getWindow().getDecorView(), CheckBoxView.class).size());
	}

	@Test
	public void cleanWithNothingCheckedOnlyPrompts() throws Exception {
		MainView main = scanTwoHits();
		// Every row starts checked, so one click on each unchecks them all.
		for (View box : all(main.getWindow().getDecorView(), CheckBoxView.class)) {
			box.performClick();
		}
		handleWithoutRoot(main);
		// Gives any pool thread time to start before the looper is advanced by one second.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// a started clean would show its progress, then its end dialog
		assertTrue(texts(dialog()).contains(main.getString(R.string.no_virus_check)));
		assertTrue(new File(dir, "a.txt").exists() && new File(dir, "b.bin").exists());
		// Nothing was cleaned, so no clean record is written.
		assertEquals("", PrefStore.getString("clean_info"));
	}
}
