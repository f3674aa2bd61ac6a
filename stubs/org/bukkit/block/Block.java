// Stand-in for Bukkit's Block, part of the plain Minecraft server stand-in in stubs/: one position
// of a world, equal to any other Block at the same position.
package org.bukkit.block;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Tag;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Leaves;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

public final class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Material getType() {
        return world.getType(x, y, z);
    }

    /**
     * Unlike Bukkit's setType, this prints a broken line when a non-air block becomes AIR; other
     * changes stay quiet.
     */
    public void setType(Material type) {
        Material old = getType();
        world.setType(x, y, z, type);
        if (!old.isAir() && type.isAir()) {
            Bukkit.getServer().print("broken " + old + " at " + x + " " + y + " " + z);
        }
    }

    public Block getRelative(int dx, int dy, int dz) {
        return world.getBlockAt(x + dx, y + dy, z + dz);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Chunk getChunk() {
        return world.getChunkAt(x >> 4, z >> 4);
    }

    public BlockData getBlockData() {
        return Tag.LEAVES.isTagged(getType()) ? new Leaves(getType()) : new BlockData(getType());
    }

    /**
     * Silk touch keeps the block itself; otherwise the block's own drop.
     */
    public Collection<ItemStack> getDrops(ItemStack tool) {
        // This ignores the tool except for silk touch, so bare hands drop the same item; Bukkit
        // applies the block's loot rules for that tool.
        Material drop = getType().getDrop();
        if (drop == null) {
            return List.of();
        }
        boolean silk = tool != null && tool.getEnchantmentLevel(Enchantment.SILK_TOUCH) > 0;
        return List.of(new ItemStack(silk ? getType() : drop));
    }

    /**
     * The block turns to AIR and its drops fall at its centre.
     */
    public boolean breakNaturally(ItemStack tool) {
        if (getType().isAir()) {
            return false;
        }
        Collection<ItemStack> drops = getDrops(tool);
        setType(Material.AIR);
        for (ItemStack drop : drops) {
            world.dropItem(getLocation().add(0.5, 0.5, 0.5), drop);
        }
        return true;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Block && ((Block) other).world == world
                && ((Block) other).x == x && ((Block) other).y == y && ((Block) other).z == z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, z);
    }
}
