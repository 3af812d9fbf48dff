/*
 * Base class that owns a fixed-size thread pool for subclasses to submit work to.
 */
package app.logging;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TaskExecutor<E> {

    public final ThreadPoolExecutor executor;

    public TaskExecutor(int size) {
        // Core and max sizes match, so the pool holds exactly size threads, and size must be
        // positive. The queue is unbounded, so the discard policy only drops tasks after shutdown,
        // and it does so silently.
        executor =
                new ThreadPoolExecutor(
                        size,
                        size,
                        0L,
                        TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<>(),
                        new ThreadPoolExecutor.DiscardPolicy());
    }
}
