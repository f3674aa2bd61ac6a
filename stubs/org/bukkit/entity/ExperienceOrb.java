// Stand-in for Bukkit's ExperienceOrb, part of the plain Minecraft server stand-in in stubs/.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public final class ExperienceOrb {
    private final Location location;

    public ExperienceOrb(Location location) {
        this.location = location;
    }

    public void setExperience(int experience) {
        Bukkit.getServer().print("orb " + experience + " xp at " + location);
    }
}
