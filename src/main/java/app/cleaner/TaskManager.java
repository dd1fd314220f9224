/*
 * Namespace for the task records that ThreadPool keeps.
 */
package app.cleaner;

import java.util.concurrent.Future;

public class TaskManager {

    /**
     * A task queued or running in the ThreadPool: ident is the type given to addTask, handle is
     * what cancelTask takes.
     */
    public static class TaskRecord {
        public long ident;
        public Future<?> handle;
    }
}
