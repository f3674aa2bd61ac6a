// Stand-in for Bukkit's Particle, part of the plain Minecraft server stand-in in stubs/.
package org.bukkit;

public enum Particle {
    BLOCK,
    CRIT,
    CHERRY_LEAVES
}
