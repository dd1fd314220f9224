/*
 * Robolectric tests of application start-up and of the report service. The test application must
 * be SpecificCleaner, which registers services by name, initialises UsageTracker and starts
 * ReportService. ReportService reads counts and info strings from the "sc_store" preferences,
 * writes a report in JceCodec format to the Reporter outbox file, and then clears the stored
 * stats.
 */
package com.tencent.qqpimsecure.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import app.cleaner.CharsetConfig;
import app.cleaner.JceCodec;
import app.cleaner.RootManager;
import app.cleaner.ScanReportUnit.ReportField;
import app.cleaner.ThreadPool;
import app.usage.UsageTracker;
import cleaner.Reporter;

import com.tencent.qqpimsecure.sc.report.CSReportInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationRegistersServicesAndStartsReporting() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SpecificCleaner);
        assertTrue(SpecificCleaner.getService("thread_pool") instanceof ThreadPool);
        // A new RootManager reports -1 before any root request.
        assertEquals(-1, ((RootManager) SpecificCleaner.getService("root_manager")).getRootState());
        assertTrue(UsageTracker.initialized);
        // The next started service recorded for the application is ReportService.
        assertEquals(ReportService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void reportServiceReportsStoredStatsOnceThenMiscReports() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String cleaned = new File(app.getFilesDir(), "cleaned.apk").getPath();
        SharedPreferences prefs = app.getSharedPreferences("sc_store", 0);
        // Virus records end with '$' and clean records with ';'. The clean record names a file
        // that was never created, and it is reported as a successful clean.
        prefs.edit().putInt("virus_count", 2).putString("virus_info", "a;/x/v1;b$a;/x/v2;b$")
                .putInt("clean_count", 1).putString("clean_info", "1 " + cleaned + ";")
                .putInt("ignore_count", 1).putString("ignore_info", "N1:/x/v3;").commit();

        // The outbox is read right after create without idling the looper, so the first report
        // must be written during creation.
        Robolectric.buildService(ReportService.class).create();
        Map<Integer, String> first = readOutbox(app);
        assertEquals("2", first.get(ReportField.VirusCount.ordinal()));
        assertEquals("a;/x/v1;b$a;/x/v2;b$", first.get(ReportField.VirusInfo.ordinal()));
        assertEquals("1", first.get(ReportField.CleanCount.ordinal()));
        assertEquals("1", first.get(ReportField.CleanSuccessCount.ordinal()));
        assertEquals(cleaned + ";", first.get(ReportField.CleanSuccessInfo.ordinal()));
        assertEquals("1", first.get(ReportField.IgnoreCount.ordinal()));
        assertEquals("N1:/x/v3;", first.get(ReportField.IgnoreInfo.ordinal()));
        // After sending, the counts and info strings are cleared and the "do" flag is set to
        // false.
        assertEquals(0, prefs.getInt("virus_count", -1));
        assertEquals("", prefs.getString("clean_info", ""));
        assertEquals(false, prefs.getBoolean("do", true));

        // Later reports come on clock ticks and are of the misc kind, without virus records.
        prefs.edit().putInt("virus_count", 3).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        // The outbox now holds the tick report, whose virus count is "0" even though 3 is stored.
        assertEquals("0", readOutbox(app).get(ReportField.VirusCount.ordinal()));
    }

    /**
     * Decodes the outbox with the same codec setup the app uses. Returns the field map of the
     * first report, keyed by ReportField ordinals.
     */
    private static Map<Integer, String> readOutbox(Application app) throws Exception {
        JceCodec codec = new JceCodec();
        codec.setCharset(CharsetConfig.charsetName);
        codec.prepare();
        codec.decode(Files.readAllBytes(new File(app.getFilesDir(), Reporter.OUTBOX).toPath()));
        return codec.get("report", new CSReportInfo()).vecReportInfo.get(0).mapRecord;
    }
}
