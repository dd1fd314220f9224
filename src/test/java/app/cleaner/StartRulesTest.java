/*
 * Robolectric tests of start-up rules: the file cache and its content provider, root requests, the
 * thread pool's task tracking, the check made after cleaning, and shell commands. CacheManager is
 * a shared singleton backed by the provider at the cache URI, so rows from one test stay visible
 * to the others, and each test uses its own paths. RootManager and ThreadPool are created new in
 * each test. The root test is skipped when an su binary is present.
 */
package app.cleaner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void cacheKeepsAnUpdatedRowAcrossARestart() throws Exception {
        File file = new File(ctx.getFilesDir(), "lib.so");
        assertTrue(file.createNewFile());
        String path = file.getPath();
        // The test creates an entry, then updates its status twice with the same values but
        // different blobs. Only the last blob may survive.
        CacheManager.Instance.updateEntry(path, 1, new byte[] {1});
        CacheManager.Instance.updateStatus(path, 2, 101, new byte[] {2});
        CacheManager.Instance.updateStatus(path, 2, 101, new byte[] {3});

        // The next start loads the cache again, dropping rows older than 15 days first.
        CacheManager.Instance.loadFromDatabase(ctx);
        Cursor c = ctx.getContentResolver().query(Uri.parse("content://com.tencent.qqpimsecure.sc.cache/cache"),
                null, "fpath=?", new String[] {path}, null);
        assertTrue(c.moveToFirst());
        // Column 7 of the row must hold the blob from the last updateStatus.
        assertArrayEquals(new byte[] {3}, c.getBlob(7));
        c.close();
    }

    @Test
    public void cacheProviderDeletesOnlyTheAddressedRowAndRefusesADuplicatePath() {
        Uri cache = Uri.parse("content://com.tencent.qqpimsecure.sc.cache/cache");
        ContentValues values = new ContentValues();
        values.put("fpath", "/a");
        values.put("finfo", new byte[] {1});
        // Inserting the same fpath a second time returns null.
        Uri first = ctx.getContentResolver().insert(cache, values);
        assertNull(ctx.getContentResolver().insert(cache, values));
        values.put("fpath", "/b");
        ctx.getContentResolver().insert(cache, values);
        // Deleting by the URI that the first insert returned removes exactly one row and leaves
        // "/b".
        assertEquals(1, ctx.getContentResolver().delete(first, null, null));
        Cursor c = ctx.getContentResolver().query(cache, null, "fpath=? or fpath=?", new String[] {"/a", "/b"}, null);
        assertTrue(c.moveToFirst());
        assertEquals("/b", c.getString(0));
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void rootRequestWithoutSuPostsTenFromAPoolThread() throws Exception {
        // The test expects the path taken without su, so it is skipped on hosts that have su.
        assumeFalse(RootShell.hasSuBinary());
        RootManager rm = new RootManager(new ThreadPool(ctx));
        // The state before any request is -1.
        assertEquals(-1, rm.getRootState());
        final List<Integer> whats = new ArrayList<Integer>();
        final List<Thread> senders = new ArrayList<Thread>();
        final CountDownLatch sent = new CountDownLatch(1);
        // The overrides record the thread that sends each message and release the latch once the
        // message is queued. The test can then wait for the pool thread before draining the main
        // looper.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                senders.add(Thread.currentThread());
                boolean queued = super.sendMessageAtTime(msg, uptimeMillis);
                sent.countDown();
                return queued;
            }

            @Override
            public void handleMessage(Message msg) {
                whats.add(msg.what);
            }
        };
        rm.requestRoot(handler);
        assertTrue(sent.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one message arrives, with what 10. The next assertion checks that a pool thread
        // sent it, not the main thread.
        assertEquals(Arrays.asList(10), whats);
        assertFalse(senders.get(0) == Looper.getMainLooper().getThread());
        assertEquals(0, rm.getRootState());
        assertFalse(rm.isRootGranted());
    }

    @Test
    public void cancelledFileScanTaskLeavesThePool() throws Exception {
        ThreadPool pool = new ThreadPool(ctx);
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch interrupted = new CountDownLatch(1);
        // The task sleeps for a minute so it is still running when cancelled. The interrupt latch
        // shows that cancelTask interrupted its thread.
        pool.addTask(new Runnable() {
            @Override
            public void run() {
                started.countDown();
                try {
                    Thread.sleep(60000);
                } catch (InterruptedException e) {
                    interrupted.countDown();
                }
            }
        }, "file", Constants.TASK_FILE_SCAN);
        // Tasks are tracked by type: the file-scan type reports running while TASK_SCAN does not.
        assertTrue(pool.hasRunningTasks(Constants.TASK_FILE_SCAN));
        assertFalse(pool.hasRunningTasks(Constants.TASK_SCAN));
        assertEquals(1, pool.getRunningCount());

        // Waiting for the task to start means the cancel interrupts the sleep, rather than
        // removing a task that never ran.
        started.await();
        for (TaskManager.TaskRecord record : pool.getTaskRecords()) {
            pool.cancelTask(record.handle);
        }
        assertTrue(interrupted.await(10, TimeUnit.SECONDS));
        assertFalse(pool.hasRunningTasks(Constants.TASK_FILE_SCAN));
        assertEquals(0, pool.getRunningCount());
    }

    @Test
    public void cleanResultChecksOnlyDeletedPathsStillThere() throws Exception {
        File left = new File(ctx.getFilesDir(), "left");
        assertTrue(left.createNewFile());
        String gone = new File(ctx.getFilesDir(), "gone").getPath();
        // With no clean records yet, the check passes.
        assertTrue(CleanUtils.checkCleanResult());
        // Records are separated by ';'. Type 1 and 2 records whose paths no longer exist pass the
        // check. The type 91 record mentions the existing file among its fields, yet it is not
        // counted as a failure.
        PrefStore.appendString("clean_info", "1 " + gone + ";2 " + gone + "2;91 /dev/block " + left + " ro;");
        assertTrue(CleanUtils.checkCleanResult());
        PrefStore.appendString("clean_info", "2 " + left + ";");
        // A type 2 record whose path still exists makes the check fail.
        assertFalse(CleanUtils.checkCleanResult());
    }

    @Test
    public void shellReturnsStdoutOfOneSession() {
        // All commands run in one shell session, so cd affects pwd. Only stdout is returned, so
        // the echo to stderr does not appear.
        assertEquals("/\n", RootShell.execShell(-1, Arrays.asList("cd /", "pwd", "echo err >&2")));
        assertEquals("x\n", RootShell.getCommandOutputs(-1, "echo x"));
    }
}
