// Stand-in for Bukkit's Damageable item meta, part of the plain Minecraft server stand-in in stubs/.
package org.bukkit.inventory.meta;

public interface Damageable {
    int getDamage();

    void setDamage(int damage);
}
