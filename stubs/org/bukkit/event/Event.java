// Stand-in for Bukkit's Event and Cancellable, part of the plain Minecraft server stand-in in stubs/.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
