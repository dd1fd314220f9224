/*
 * Bundles the application context with a way to queue background tasks on the shared pool.
 */
package app.cleaner;

import android.content.Context;

import com.tencent.qqpimsecure.sc.SpecificCleaner;

/**
 * What UiHelper is initialised with: the application context for resources and inflation, and
 * the registered "thread_pool" for tasks that must run off the UI thread.
 */
public class TaskContext {
    private final Context context;

    public TaskContext(Context context) {
        // Stores the application context rather than the one given, so an activity passed in is
        // not kept.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /**
     * The pool is looked up on every call, so it must be registered as "thread_pool" by then.
     */
    public void addTask(Runnable task, String name) {
        ((ThreadPool) SpecificCleaner.getService("thread_pool")).addTask(task, name, Constants.TASK_BACKGROUND);
    }
}
