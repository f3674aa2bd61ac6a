// Stand-in for Bukkit's World, part of the plain Minecraft server stand-in in stubs/: a map of
// blocks (unset is AIR) in 16x16 chunks, a difficulty, and sounds, particles, dropped items and
// experience orbs that are printed as they happen.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.inventory.ItemStack;

public final class World {
    private record Position(int x, int y, int z) {
    }

    private final Map<Position, Material> blocks = new HashMap<>();
    private final Map<Position, Chunk> chunks = new HashMap<>();
    private Difficulty difficulty = Difficulty.NORMAL;

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Material getType(int x, int y, int z) {
        return blocks.getOrDefault(new Position(x, y, z), Material.AIR);
    }

    /**
     * Sets a block quietly, as building the world does; Block.setType reports a block broken.
     */
    public void setType(int x, int y, int z, Material type) {
        if (type.isAir()) {
            blocks.remove(new Position(x, y, z));
        } else {
            blocks.put(new Position(x, y, z), type);
        }
    }

    public Chunk getChunkAt(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(new Position(chunkX, 0, chunkZ), position -> new Chunk());
    }

    public int count(Material type) {
        int count = 0;
        for (Material block : blocks.values()) {
            if (block == type) {
                count++;
            }
        }
        return count;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.getServer().print("sound " + sound + " at " + location);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        Bukkit.getServer().print("particle " + particle + " x" + count + " at " + location);
    }

    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, extra);
    }

    public void dropItem(Location location, ItemStack item) {
        Bukkit.getServer().print("drop " + item.getAmount() + " " + item.getType() + " at " + location);
    }

    /**
     * Only experience orbs are spawned here; the orb is printed once its experience is set.
     */
    public <T> T spawn(Location location, Class<T> type) {
        return type.cast(new ExperienceOrb(location));
    }
}
