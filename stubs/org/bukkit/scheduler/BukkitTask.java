// Stand-in for Bukkit's BukkitTask, part of the plain Minecraft server stand-in in stubs/.
package org.bukkit.scheduler;

public final class BukkitTask {
    final Runnable task;
    final long period;
    long nextTick;
    boolean cancelled;

    BukkitTask(Runnable task, long nextTick, long period) {
        this.task = task;
        this.nextTick = nextTick;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }
}
