/*
 * Process-wide pool of four threads that runs submitted tasks, queued in arrival order on an
 * unbounded queue.
 */
package app.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The one background executor of the tree (network, clock sync, image loading). */
public final class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();
    /**
     * Core size equals max size, and with an unbounded queue execute never rejects a task while
     * the pool is running.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    private TaskExecutor() {
        // Lets idle core threads end after 30 seconds, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
    }

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void post(Runnable task) {
        executor.execute(task);
    }

    /**
     * Removes only a task still waiting in the queue; a task already running is not stopped.
     */
    public void removeTask(Runnable task) {
        executor.remove(task);
    }
}
