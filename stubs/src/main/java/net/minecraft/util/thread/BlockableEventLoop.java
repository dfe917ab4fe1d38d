// Stand-in for Minecraft's BlockableEventLoop: a task queue that the host's loop runs each tick.
package net.minecraft.util.thread;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class BlockableEventLoop {
    private final Queue<Runnable> pending = new ConcurrentLinkedQueue<>();

    public void execute(Runnable task) {
        pending.add(task);
    }

    /** Runs the queued tasks, and those they queue, until none is left. */
    public void runAllTasks() {
        for (Runnable task; (task = pending.poll()) != null; ) {
            task.run();
        }
    }
}
