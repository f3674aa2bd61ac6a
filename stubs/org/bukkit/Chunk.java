// Stand-in for Bukkit's Chunk, part of the plain Minecraft server stand-in in stubs/: a 16x16
// column of the world that only carries its persistent data.
package org.bukkit;

import org.bukkit.persistence.PersistentDataContainer;

public final class Chunk {
    private final PersistentDataContainer data = new PersistentDataContainer();

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }
}
