// Stand-in for Bukkit's BlockBreakEvent, part of the plain Minecraft server stand-in in stubs/.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Unlike Bukkit's event, this stub has no setDropItems to stop the drops.
 */
public final class BlockBreakEvent extends Event {
    private final Block block;
    private final Player player;
    private int expToDrop;

    public BlockBreakEvent(Block block, Player player) {
        this.block = block;
        this.player = player;
    }

    public Block getBlock() {
        return block;
    }

    public Player getPlayer() {
        return player;
    }

    public int getExpToDrop() {
        return expToDrop;
    }

    public void setExpToDrop(int expToDrop) {
        this.expToDrop = expToDrop;
    }
}
