/*
 * Asks once for root on a pool thread and caches the outcome in a volatile field that any thread
 * can read. The caller's Handler learns of completion through message 10 and can then read
 * isRootGranted or getRootState.
 */
package app.cleaner;

import android.os.Handler;

/**
 * Root state: -1 not asked yet, 0 not granted, 1 granted. requestRoot asks su on a pool thread
 * and then posts what=10 to the handler, whatever the answer.
 */
public class RootManager {
    private final ThreadPool threadPool;
    /**
     * volatile so the UI thread sees the state written by the pool thread without locking.
     */
    private volatile int rootState = -1;

    public RootManager(ThreadPool threadPool) {
        this.threadPool = threadPool;
    }

    public boolean isRootGranted() {
        return rootState == 1;
    }

    public int getRootState() {
        return rootState;
    }

    public void requestRoot(final Handler handler) {
        threadPool.addTask(new Runnable() {
            @Override
            public void run() {
                boolean granted = false;
                if (RootShell.hasSuBinary()) {
                    // Runs id through su; only output containing uid=0 counts, so a su that
                    // refuses or prints nothing leaves the state at 0.
                    String id = RootShell.runAsRoot(-1, "id");
                    granted = id != null && id.contains("uid=0");
                }
                rootState = granted ? 1 : 0;
                // Sent after rootState is written, so a handler reading it on receipt sees the new
                // value.
                handler.sendEmptyMessage(10);
            }
        }, "root", Constants.TASK_BACKGROUND);
    }
}
