/*
 * The stand-in server's scheduler: synchronous tasks run when the clock is advanced by tick(n),
 * each due task in the order it was scheduled; a delay or period below one tick counts as one.
 * Asynchronous tasks run at once on their own thread.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class StandInScheduler implements BukkitScheduler {

    private static final class Task implements BukkitTask {
        private final Plugin   plugin;
        private final Runnable runnable;
        private final long     period;
        private long           nextTick;
        private volatile boolean cancelled;

        private Task(final Plugin plugin, final Runnable runnable, final long nextTick, final long period) {
            this.plugin   = plugin;
            this.runnable = runnable;
            this.nextTick = nextTick;
            this.period   = period;
        }

        @Override public void cancel()         { cancelled = true; }
        @Override public boolean isCancelled() { return cancelled; }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    @Override
    public BukkitTask runTask(final Plugin plugin, final Runnable task) {
        return runTaskLater(plugin, task, 1);
    }

    @Override
    public BukkitTask runTaskLater(final Plugin plugin, final Runnable task, final long delay) {
        return schedule(plugin, task, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimer(final Plugin plugin, final Runnable task, final long delay, final long period) {
        // A period of zero or below repeats every tick here; Bukkit also turns zero into one tick,
        // but a negative period makes the task run only once.
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    @Override
    public BukkitTask runTaskAsynchronously(final Plugin plugin, final Runnable task) {
        Task handle = new Task(plugin, task, currentTick, 0);
        new Thread(task, plugin.getName() + " async task").start();
        return handle;
    }

    private synchronized BukkitTask schedule(final Plugin plugin, final Runnable task, final long delay, final long period) {
        Task handle = new Task(plugin, task, currentTick + Math.max(1, delay), period);
        tasks.add(handle);
        return handle;
    }

    /** Advances the clock tick by tick, running the tasks due at each. */
    public void tick(final int ticks) {
        for (int i = 0; i < ticks; i++) {
            List<Task> due;
            synchronized (this) {
                currentTick++;
                tasks.removeIf(Task::isCancelled);
                due = tasks.stream().filter(t -> t.nextTick <= currentTick).toList();
            }
            for (Task task : due) {
                if (task.cancelled) continue;
                try {
                    task.runnable.run();
                } catch (RuntimeException ex) {
                    task.plugin.getLogger().log(Level.WARNING, "Task of " + task.plugin.getName() + " threw", ex);
                }
                if (task.period > 0) task.nextTick += task.period;
                else task.cancel();
            }
        }
    }
}
