// Stand-in for Bukkit's Difficulty, part of the plain Minecraft server stand-in in stubs/.
package org.bukkit;

public enum Difficulty {
    PEACEFUL,
    EASY,
    NORMAL,
    HARD
}
