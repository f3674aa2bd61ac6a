// Stand-in for Bukkit's Listener, part of the plain Minecraft server stand-in in stubs/.
package org.bukkit.event;

public interface Listener {
}
