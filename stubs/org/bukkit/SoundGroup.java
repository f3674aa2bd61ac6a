// Stand-in for Bukkit's SoundGroup, part of the plain Minecraft server stand-in in stubs/.
package org.bukkit;

public final class SoundGroup {
    private final Sound breakSound;

    public SoundGroup(Sound breakSound) {
        this.breakSound = breakSound;
    }

    public Sound getBreakSound() {
        return breakSound;
    }
}
