// Stand-in for Bukkit's ItemMeta, part of the plain Minecraft server stand-in in stubs/: the
// damage and the unbreakable flag of an item.
package org.bukkit.inventory.meta;

public final class ItemMeta implements Damageable {
    private int damage;
    private boolean unbreakable;

    @Override
    public int getDamage() {
        return damage;
    }

    @Override
    public void setDamage(int damage) {
        this.damage = damage;
    }

    public boolean isUnbreakable() {
        return unbreakable;
    }

    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    @Override
    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.damage = damage;
        copy.unbreakable = unbreakable;
        return copy;
    }
}
