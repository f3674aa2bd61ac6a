// Stand-in for Bukkit's Leaves block data, part of the plain Minecraft server stand-in in stubs/.
package org.bukkit.block.data.type;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public final class Leaves extends BlockData {
    public Leaves(Material material) {
        super(material);
    }
}
