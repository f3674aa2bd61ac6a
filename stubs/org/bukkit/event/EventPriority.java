// Stand-in for Bukkit's EventPriority, part of the plain Minecraft server stand-in in stubs/:
// handlers run in this order.
package org.bukkit.event;

public enum EventPriority {
    LOWEST,
    LOW,
    NORMAL,
    HIGH,
    HIGHEST,
    MONITOR
}
