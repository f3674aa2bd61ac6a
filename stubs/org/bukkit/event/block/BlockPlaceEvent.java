// Stand-in for Bukkit's BlockPlaceEvent, part of the plain Minecraft server stand-in in stubs/.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public final class BlockPlaceEvent extends Event {
    private final Block placed;

    public BlockPlaceEvent(Block placed) {
        this.placed = placed;
    }

    public Block getBlockPlaced() {
        return placed;
    }
}
