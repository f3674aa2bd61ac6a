// Stand-in for Bukkit's Material, part of the plain Minecraft server stand-in in stubs/: the
// materials the plugin's jobs touch, what each block drops, and the tools' real max durability.
package org.bukkit;

public enum Material {
    AIR(""),
    STONE("COBBLESTONE"),
    COBBLESTONE,
    DEEPSLATE("COBBLED_DEEPSLATE"),
    COBBLED_DEEPSLATE,
    DIRT,
    GRASS_BLOCK("DIRT"),
    COARSE_DIRT,
    PODZOL("DIRT"),
    ROOTED_DIRT,
    MYCELIUM("DIRT"),
    MUD,
    SAND,
    RED_SAND,
    GRAVEL,
    CLAY("CLAY_BALL"),
    SOUL_SAND,
    SOUL_SOIL,
    SNOW_BLOCK("SNOWBALL"),
    FARMLAND("DIRT"),
    DIRT_PATH("DIRT"),
    OAK_LOG,
    SPRUCE_LOG,
    BIRCH_LOG,
    JUNGLE_LOG,
    ACACIA_LOG,
    DARK_OAK_LOG,
    MANGROVE_LOG,
    CHERRY_LOG,
    OAK_WOOD,
    SPRUCE_WOOD,
    BIRCH_WOOD,
    CRIMSON_STEM,
    WARPED_STEM,
    OAK_LEAVES(""),
    SPRUCE_LEAVES(""),
    BIRCH_LEAVES(""),
    JUNGLE_LEAVES(""),
    ACACIA_LEAVES(""),
    DARK_OAK_LEAVES(""),
    MANGROVE_LEAVES(""),
    CHERRY_LEAVES(""),
    AZALEA_LEAVES(""),
    COAL_ORE("COAL"),
    DEEPSLATE_COAL_ORE("COAL"),
    IRON_ORE("RAW_IRON"),
    DEEPSLATE_IRON_ORE("RAW_IRON"),
    COPPER_ORE("RAW_COPPER"),
    DEEPSLATE_COPPER_ORE("RAW_COPPER"),
    GOLD_ORE("RAW_GOLD"),
    DEEPSLATE_GOLD_ORE("RAW_GOLD"),
    REDSTONE_ORE("REDSTONE"),
    DEEPSLATE_REDSTONE_ORE("REDSTONE"),
    EMERALD_ORE("EMERALD"),
    DEEPSLATE_EMERALD_ORE("EMERALD"),
    LAPIS_ORE("LAPIS_LAZULI"),
    DEEPSLATE_LAPIS_ORE("LAPIS_LAZULI"),
    DIAMOND_ORE("DIAMOND"),
    DEEPSLATE_DIAMOND_ORE("DIAMOND"),
    NETHER_GOLD_ORE("GOLD_NUGGET"),
    NETHER_QUARTZ_ORE("QUARTZ"),
    ANCIENT_DEBRIS,
    SPAWNER(""),
    WOODEN_PICKAXE(59),
    STONE_PICKAXE(131),
    GOLDEN_PICKAXE(32),
    IRON_PICKAXE(250),
    DIAMOND_PICKAXE(1561),
    NETHERITE_PICKAXE(2031),
    WOODEN_AXE(59),
    STONE_AXE(131),
    GOLDEN_AXE(32),
    IRON_AXE(250),
    DIAMOND_AXE(1561),
    NETHERITE_AXE(2031),
    WOODEN_SHOVEL(59),
    STONE_SHOVEL(131),
    GOLDEN_SHOVEL(32),
    IRON_SHOVEL(250),
    DIAMOND_SHOVEL(1561),
    NETHERITE_SHOVEL(2031),
    STICK(0),
    COAL(0),
    RAW_IRON(0),
    RAW_COPPER(0),
    RAW_GOLD(0),
    REDSTONE(0),
    EMERALD(0),
    LAPIS_LAZULI(0),
    DIAMOND(0),
    GOLD_NUGGET(0),
    QUARTZ(0),
    CLAY_BALL(0),
    SNOWBALL(0);

    private final boolean block;
    private final short maxDurability;
    /**
     * The name of the item a block drops: null for itself, empty for nothing.
     */
    private final String drop;

    /**
     * A block that drops itself.
     */
    Material() {
        this(null);
    }

    Material(String drop) {
        this.block = true;
        this.maxDurability = 0;
        this.drop = drop;
    }

    /**
     * An item, a tool when it has durability.
     */
    Material(int maxDurability) {
        this.block = false;
        this.maxDurability = (short) maxDurability;
        this.drop = "";
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isAir() {
        return this == AIR;
    }

    public short getMaxDurability() {
        return maxDurability;
    }

    /**
     * What breaking this block yields without silk touch, or null when it yields nothing.
     */
    public Material getDrop() {
        if (drop == null) {
            return this;
        }
        return drop.isEmpty() ? null : valueOf(drop);
    }
}
