/*
 * Wraps each task in a FutureTask that names its thread while running and removes its record when
 * done, so the records list mirrors what has been added and not yet finished. Queries scan or copy
 * that list under its lock, and cancelTask works on the Future handle kept in each record.
 */
package app.cleaner;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Runs tasks on a cached pool, so a task may wait for the tasks it added. A task is listed from
 * addTask until it ends or is cancelled.
 */
public class ThreadPool {
    /**
     * A cached pool reuses idle threads and starts a new one whenever none is idle.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Guarded by its own monitor, since done runs on pool threads or on the cancelling thread.
     */
    private final List<TaskManager.TaskRecord> records = new ArrayList<TaskManager.TaskRecord>();

    public ThreadPool(Context context) {
    }

    public void addTask(Runnable task, final String name, long type) {
        final TaskManager.TaskRecord record = new TaskManager.TaskRecord();
        record.ident = type;
        FutureTask<Void> future = new FutureTask<Void>(task, null) {
            @Override
            public void run() {
                // The thread keeps this name after the task ends, until another task renames it.
                Thread.currentThread().setName(name);
                super.run();
            }

            @Override
            protected void done() {
                synchronized (records) {
                    records.remove(record);
                }
            }
        };
        // The handle is set before the record is listed, so getTaskRecords never returns a record
        // without one.
        record.handle = future;
        synchronized (records) {
            records.add(record);
        }
        // Executed after the record is added, so a fast task's done cannot run before its record
        // exists.
        executor.execute(future);
    }

    /** Queued plus running tasks. */
    public int getRunningCount() {
        synchronized (records) {
            return records.size();
        }
    }

    public boolean hasRunningTasks(long type) {
        synchronized (records) {
            for (TaskManager.TaskRecord record : records) {
                if (record.ident == type) {
                    return true;
                }
            }
        }
        return false;
    }

    public List<TaskManager.TaskRecord> getTaskRecords() {
        synchronized (records) {
            // Returns a copy so callers can iterate without holding the lock; the records
            // themselves are shared.
            return new ArrayList<TaskManager.TaskRecord>(records);
        }
    }

    /** A queued task never runs; a running one is interrupted. */
    public void cancelTask(Future<?> handle) {
        // Cancelling runs done at once, so the record leaves the list even while an interrupted
        // task is still finishing.
        handle.cancel(true);
    }
}
