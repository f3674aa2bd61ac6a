// Stand-in for Bukkit's Enchantment, part of the plain Minecraft server stand-in in stubs/: it
// knows silk touch only.
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;

public final class Enchantment {
    public static final Enchantment SILK_TOUCH = new Enchantment(NamespacedKey.minecraft("silk_touch"));

    private final NamespacedKey key;

    private Enchantment(NamespacedKey key) {
        this.key = key;
    }

    public static Enchantment getByKey(NamespacedKey key) {
        return SILK_TOUCH.key.equals(key) ? SILK_TOUCH : null;
    }
}
