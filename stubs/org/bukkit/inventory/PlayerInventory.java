// Stand-in for Bukkit's PlayerInventory, part of the plain Minecraft server stand-in in stubs/:
// only the main hand, empty (AIR) at first.
package org.bukkit.inventory;

import org.bukkit.Material;

public final class PlayerInventory {
    private ItemStack mainHand = new ItemStack(Material.AIR);

    public ItemStack getItemInMainHand() {
        return mainHand;
    }

    public void setItemInMainHand(ItemStack item) {
        mainHand = item == null ? new ItemStack(Material.AIR) : item;
    }
}
