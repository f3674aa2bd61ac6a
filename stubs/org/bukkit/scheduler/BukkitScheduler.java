// Stand-in for Bukkit's BukkitScheduler, part of the plain Minecraft server stand-in in stubs/:
// time moves only when the server is ticked.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public final class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, 0);
    }

    /**
     * A period of 0 runs the task once.
     */
    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public void tick() {
        currentTick++;
        for (BukkitTask scheduled : new ArrayList<>(tasks)) {
            if (!scheduled.cancelled && scheduled.nextTick <= currentTick) {
                scheduled.task.run();
                scheduled.nextTick += scheduled.period;
                scheduled.cancelled |= scheduled.period <= 0;
            }
        }
        tasks.removeIf(scheduled -> scheduled.cancelled);
    }
}
