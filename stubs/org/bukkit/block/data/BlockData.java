// Stand-in for Bukkit's BlockData, part of the plain Minecraft server stand-in in stubs/: the
// material and the sound group that fits it.
package org.bukkit.block.data;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.SoundGroup;
import org.bukkit.Tag;

public class BlockData {
    private final Material material;

    public BlockData(Material material) {
        this.material = material;
    }

    public Material getMaterial() {
        return material;
    }

    /**
     * This guesses the group from the material's name, and gives stone when nothing matches;
     * Bukkit gives each block its own group.
     */
    public SoundGroup getSoundGroup() {
        String name = material.name();
        if (Tag.LOGS.isTagged(material)) {
            return new SoundGroup(Sound.BLOCK_WOOD_BREAK);
        }
        if (Tag.LEAVES.isTagged(material) || name.contains("GRASS") || name.equals("MYCELIUM")) {
            return new SoundGroup(Sound.BLOCK_GRASS_BREAK);
        }
        if (name.contains("SAND") || name.contains("SOIL")) {
            return new SoundGroup(Sound.BLOCK_SAND_BREAK);
        }
        if (name.contains("DIRT") || name.contains("GRAVEL") || name.equals("MUD") || name.equals("PODZOL")
                || name.equals("CLAY") || name.equals("FARMLAND")) {
            return new SoundGroup(Sound.BLOCK_GRAVEL_BREAK);
        }
        return new SoundGroup(Sound.BLOCK_STONE_BREAK);
    }
}
