package in2bubble.logic;

import in2bubble.config.PluginConfig;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.Tag;
import org.bukkit.block.Block;
import org.bukkit.block.data.type.Leaves;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Finds the blocks of one chain break (tree, ore vein, shovel area or custom entry) and hands them
 * to ChainBreakScheduler, and holds the block and tool rules the chains share.
 */
public final class ChainBreakerLogic {
    /**
     * True only while ChainBreakScheduler fires the break event of a chain step.
     */
    public static boolean inChainBreaking = false;

    /**
     * Leaves farther than this many steps from a felled log stay.
     */
    private static final int LEAF_REACH = 6;

    private static final Set<Material> SHOVEL_MINEABLE = EnumSet.of(
            Material.DIRT, Material.GRASS_BLOCK, Material.COARSE_DIRT, Material.PODZOL, Material.ROOTED_DIRT,
            Material.MYCELIUM, Material.MUD, Material.SAND, Material.RED_SAND, Material.GRAVEL, Material.CLAY,
            Material.SOUL_SAND, Material.SOUL_SOIL, Material.SNOW_BLOCK, Material.FARMLAND, Material.DIRT_PATH);

    private ChainBreakerLogic() {
    }

    /**
     * Disabled entries match too, so addcustom can re-enable the entry it finds.
     */
    public static PluginConfig.CustomEntry findMatchingEntry(Material material) {
        for (PluginConfig.CustomEntry entry : PluginConfig.customEntries) {
            if (entry.blockId.replace("minecraft:", "").equalsIgnoreCase(material.name())) {
                return entry;
            }
        }
        return null;
    }

    public static boolean isPickaxe(Material material) {
        return material.name().endsWith("_PICKAXE");
    }

    /**
     * The underscore keeps pickaxes out.
     */
    public static boolean isAxe(Material material) {
        return material.name().endsWith("_AXE");
    }

    public static boolean isShovel(Material material) {
        return material.name().endsWith("_SHOVEL");
    }

    public static boolean isLog(Material material) {
        return Tag.LOGS.isTagged(material);
    }

    public static boolean isLeaf(Block block) {
        return Tag.LEAVES.isTagged(block.getType()) || block.getBlockData() instanceof Leaves;
    }

    public static boolean isOre(Material material) {
        return material.name().endsWith("_ORE") || material == Material.ANCIENT_DEBRIS;
    }

    public static boolean isShovelMineable(Material material) {
        return SHOVEL_MINEABLE.contains(material);
    }

    /**
     * A type with no durability at all counts as unbreakable too.
     */
    public static boolean isUnbreakableTool(ItemStack tool) {
        return tool.getType().getMaxDurability() <= 0 || tool.getItemMeta().isUnbreakable();
    }

    /**
     * With protection on, the durability left after the cost must stay above the reserve, so at
     * least 1 point remains.
     */
    public static boolean canToolSurvive(ItemStack tool, int cost) {
        if (isUnbreakableTool(tool) || !PluginConfig.toolProtectionEnabled) {
            return true;
        }
        ItemMeta meta = tool.getItemMeta();
        int damage = meta instanceof Damageable ? ((Damageable) meta).getDamage() : 0;
        return tool.getType().getMaxDurability() - damage - cost > PluginConfig.toolDurabilityReserve;
    }

    /**
     * A tool whose damage reaches its max durability breaks and leaves the main hand empty.
     */
    public static void damageTool(Player player, ItemStack tool, int cost) {
        ItemMeta meta = tool.getItemMeta();
        if (!(meta instanceof Damageable)) {
            return;
        }
        Damageable damageable = (Damageable) meta;
        damageable.setDamage(damageable.getDamage() + cost);
        tool.setItemMeta(meta);
        if (damageable.getDamage() >= tool.getType().getMaxDurability()) {
            player.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
            player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1.0f, 1.0f);
        }
    }

    /**
     * Player-placed logs are neither a start nor part of the tree. Logs cost 1 durability each,
     * leaves nothing.
     */
    public static boolean breakTree(Block block, Player player, ItemStack tool) {
        if (!PluginConfig.isTreeEnabled || PlayerPlacedLogTracker.isPlayerPlaced(block)) {
            return false;
        }
        Material type = block.getType();
        List<Block> logs = chain(block, PluginConfig.maxBlocks,
                b -> b.getType() == type && !PlayerPlacedLogTracker.isPlayerPlaced(b));
        List<ChainBreakScheduler.Step> steps = steps(logs, 1);
        if (PluginConfig.breakLeavesWithTrees) {
            for (Block leaf : spread(logs, ChainBreakerLogic::isLeaf, Integer.MAX_VALUE, LEAF_REACH)) {
                steps.add(new ChainBreakScheduler.Step(leaf, false, 0));
            }
        }
        return submit(player, tool, steps, ChainBreakScheduler.AnimationStyle.TREE);
    }

    /**
     * Only ores of the broken type join the vein, unless mixed ore mining is on.
     */
    public static boolean breakOreVein(Block block, Player player, ItemStack tool) {
        if (!PluginConfig.isOreEnabled) {
            return false;
        }
        Material type = block.getType();
        List<Block> ores = chain(block, PluginConfig.maxBlocks,
                b -> PluginConfig.mixedOreMiningEnabled ? isOre(b.getType()) : b.getType() == type);
        return submit(player, tool, steps(ores, 1), ChainBreakScheduler.AnimationStyle.ORE);
    }

    /**
     * The level square of shovelRadius around the broken block, 3x3 at radius 1.
     */
    public static boolean breakShovelArea(Block block, Player player, ItemStack tool) {
        if (!PluginConfig.isShovelEnabled) {
            return false;
        }
        int radius = PluginConfig.shovelRadius;
        List<Block> area = new ArrayList<Block>();
        area.add(block);
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                Block other = block.getRelative(dx, 0, dz);
                if ((dx != 0 || dz != 0) && area.size() < PluginConfig.maxBlocks && isShovelMineable(other.getType())) {
                    area.add(other);
                }
            }
        }
        return submit(player, tool, steps(area, 1), ChainBreakScheduler.AnimationStyle.SHOVEL);
    }

    /**
     * At most the entry's count and the world's custom limit; each block costs the world's custom
     * durability multiplier.
     */
    public static boolean breakCustomBlocks(Block block, Player player, ItemStack tool, PluginConfig.CustomEntry entry) {
        if (!entry.enabled) {
            return false;
        }
        Material type = block.getType();
        int limit = Math.min(entry.count, PluginConfig.getCustomBlockMaxChainBreakLimit(block.getWorld()));
        List<Block> blocks = chain(block, limit, b -> b.getType() == type);
        int cost = PluginConfig.getCustomBlockDurabilityMultiplier(block.getWorld());
        ChainBreakScheduler.AnimationStyle style;
        switch (entry.toolType) {
            case "AXE": style = ChainBreakScheduler.AnimationStyle.CUSTOM_TREE; break;
            case "PICKAXE": style = ChainBreakScheduler.AnimationStyle.CUSTOM_ORE; break;
            case "SHOVEL": style = ChainBreakScheduler.AnimationStyle.CUSTOM_SHOVEL; break;
            default: style = ChainBreakScheduler.AnimationStyle.CUSTOM; break;
        }
        return submit(player, tool, steps(blocks, cost), style);
    }

    /**
     * The broken block first, then the matching blocks joined to it, at most limit in all.
     */
    private static List<Block> chain(Block block, int limit, Predicate<Block> matches) {
        List<Block> blocks = new ArrayList<Block>();
        blocks.add(block);
        blocks.addAll(spread(blocks, matches, limit - 1, Integer.MAX_VALUE));
        return blocks;
    }

    /**
     * Walks out from the starts through the 26 neighbours, one layer per step, and returns the
     * matching blocks found, at most limit of them and at most reach steps out.
     */
    private static List<Block> spread(List<Block> starts, Predicate<Block> matches, int limit, int reach) {
        Set<Block> seen = new HashSet<Block>(starts);
        List<Block> found = new ArrayList<Block>();
        List<Block> layer = starts;
        for (int step = 0; step < reach && !layer.isEmpty() && found.size() < limit; step++) {
            List<Block> next = new ArrayList<Block>();
            for (Block from : layer) {
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dz = -1; dz <= 1; dz++) {
                            Block other = from.getRelative(dx, dy, dz);
                            if (found.size() < limit && seen.add(other) && matches.test(other)) {
                                found.add(other);
                                next.add(other);
                            }
                        }
                    }
                }
            }
            layer = next;
        }
        return found;
    }

    private static List<ChainBreakScheduler.Step> steps(List<Block> blocks, int cost) {
        List<ChainBreakScheduler.Step> steps = new ArrayList<ChainBreakScheduler.Step>();
        for (Block block : blocks) {
            steps.add(new ChainBreakScheduler.Step(block, true, cost));
        }
        return steps;
    }

    /**
     * A chain that found nothing beyond the broken block is left to the normal break.
     */
    private static boolean submit(Player player, ItemStack tool, List<ChainBreakScheduler.Step> steps, ChainBreakScheduler.AnimationStyle style) {
        return steps.size() > 1 && ChainBreakScheduler.submit(player, tool, steps, style);
    }
}
