/*
 * Plugin entry point that loads configuration, wires the veinminer command, starts
 * ChainBreakScheduler and listens for block breaks and player joins. A sneaking player's break
 * goes to one ChainBreakerLogic routine, chosen by block and held tool: configured custom entries
 * first, then axe on log, pickaxe on ore, shovel on a shovel-mineable block. Each route first
 * checks that the tool can survive the durability cost, and it cancels the original event when the
 * routine returns true. Non-sneaking breaks instead get vanilla-style ore experience filled in
 * when the event carries none.
 */
package in2bubble;

import in2bubble.command.VeinMinerCommand;
import in2bubble.config.PluginConfig;
import in2bubble.logic.ChainBreakScheduler;
import in2bubble.logic.ChainBreakerLogic;
import in2bubble.logic.PlayerPlacedLogTracker;

import java.util.concurrent.ThreadLocalRandom;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * VeinMinerPlugin
 *
 * Handles chain-break and tool-pairing logic for trees, ore veins, shovel areas and custom block entries.
 */
public final class VeinMinerPlugin extends JavaPlugin implements Listener {

    /**
     * Assigned first in onEnable, before anything else logs.
     */
    private static Logger logger;
    private VeinMinerCommand cmdExecutor;

    @Override
    public void onEnable() {
        logger = this.getLogger();

        // Defaults are merged and written to disk before PluginConfig.load reloads and reads the
        // file.
        getConfig().options().copyDefaults(true);
        saveDefaultConfig();
        saveConfig();

        PluginConfig.load(this);

        cmdExecutor = new VeinMinerCommand(this);
        getCommand("veinminer").setExecutor(cmdExecutor);

        ChainBreakScheduler.start(this);
        getServer().getPluginManager().registerEvents(this, this);
        PlayerPlacedLogTracker.init(this);

        logger.info("All-in-One VeinMiner & TreeFeller Plugin Enabled! (in2bubble)");
    }

    @Override
    public void onDisable() {
        ChainBreakScheduler.stop();
        logger.info("All-in-One VeinMiner & TreeFeller Plugin Disabled!");
    }

    /**
     * HIGHEST priority with ignoreCancelled runs after most other listeners and skips breaks they
     * already cancelled, so a chain only starts from a break that would otherwise go through.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        boolean shouldActivate = player.isSneaking();

        // Sneaking is the only trigger; a plain break never chains and only gets the experience
        // repair.
        if (!shouldActivate) {
            repairVanillaExpIfNeeded(event);
            return;
        }

        // While ChainBreakerLogic.inChainBreaking is set, break events are ignored here so they
        // cannot start another chain.
        if (ChainBreakerLogic.inChainBreaking) return;
        if (!player.hasPermission("veinminer.use")) return;

        ItemStack tool = player.getInventory().getItemInMainHand();
        if (tool == null || tool.getType() == Material.AIR) return;

        Block block = event.getBlock();
        Material blockType = block.getType();

        // -----------------------------------------------------------
        // CUSTOM BLOCK CHAIN BREAK HANDLING
        // -----------------------------------------------------------
        PluginConfig.CustomEntry matchedEntry = ChainBreakerLogic.findMatchingEntry(blockType);
        // Custom entries are checked before the built-in routes, so a block matching an entry is
        // never felled, vein-mined or area-dug; with the wrong tool the method returns without
        // cancelling and the single block breaks normally.
        if (matchedEntry != null) {
            if (!customToolMatches(tool.getType(), matchedEntry.toolType)) return;

            // Custom chains charge a difficulty-scaled cost instead of 1, e.g. 6 on HARD in
            // DYNAMIC mode; if the tool cannot take it, the event is cancelled so not even the
            // clicked block breaks.
            int cost = PluginConfig.getCustomBlockDurabilityMultiplier(block.getWorld());
            if (!ChainBreakerLogic.canToolSurvive(tool, cost)) {
                player.sendMessage(ChatColor.RED + "Tool durability too low - chain break blocked!");
                event.setCancelled(true);
                return;
            }
            // The original event is cancelled only when breakCustomBlocks returns true; on false
            // the vanilla break of this one block goes ahead.
            if (ChainBreakerLogic.breakCustomBlocks(block, player, tool, matchedEntry))
                event.setCancelled(true);
            return;
        }

        // -----------------------------------------------------------
        // TREE CHAIN BREAK
        // -----------------------------------------------------------
        if (ChainBreakerLogic.isAxe(tool.getType()) && ChainBreakerLogic.isLog(blockType)) {
            if (!ChainBreakerLogic.canToolSurvive(tool, 1)) {
                player.sendMessage(ChatColor.RED + "Tool durability too low - chain break blocked!");
                event.setCancelled(true);
                return;
            }
            if (ChainBreakerLogic.breakTree(block, player, tool)) event.setCancelled(true);
            return;
        }

        // -----------------------------------------------------------
        // ORE VEIN CHAIN BREAK
        // -----------------------------------------------------------
        if (ChainBreakerLogic.isPickaxe(tool.getType()) && ChainBreakerLogic.isOre(blockType)) {
            if (!ChainBreakerLogic.canToolSurvive(tool, 1)) {
                player.sendMessage(ChatColor.RED + "Tool durability too low - chain break blocked!");
                event.setCancelled(true);
                return;
            }
            if (ChainBreakerLogic.breakOreVein(block, player, tool)) event.setCancelled(true);
            return;
        }

        // -----------------------------------------------------------
        // SHOVEL AREA MINING
        // -----------------------------------------------------------
        if (ChainBreakerLogic.isShovel(tool.getType()) && ChainBreakerLogic.isShovelMineable(blockType)) {
            if (!ChainBreakerLogic.canToolSurvive(tool, 1)) {
                player.sendMessage(ChatColor.RED + "Tool durability too low - chain break blocked!");
                event.setCancelled(true);
                return;
            }
            if (ChainBreakerLogic.breakShovelArea(block, player, tool)) event.setCancelled(true);
        }
    }

    // ---------------- Helpers ----------------

    private boolean customToolMatches(Material toolType, String customType) {
        // The match is exact and case-sensitive on the configured string; any other value,
        // including null, gives false.
        if ("PICKAXE".equals(customType)) return ChainBreakerLogic.isPickaxe(toolType);
        if ("SHOVEL".equals(customType)) return ChainBreakerLogic.isShovel(toolType);
        if ("AXE".equals(customType)) return ChainBreakerLogic.isAxe(toolType);
        return false;
    }

    private void repairVanillaExpIfNeeded(BlockBreakEvent event) {
        if (ChainBreakerLogic.inChainBreaking) return;
        // Only a break that would drop no experience is filled in, e.g. an unenchanted pickaxe on
        // DIAMOND_ORE with 0 exp gets 3 to 7.
        if (event.getExpToDrop() > 0) return;
        ItemStack tool = event.getPlayer().getInventory().getItemInMainHand();
        int exp = vanillaOreExp(event.getBlock().getType(), tool);
        if (exp > 0) event.setExpToDrop(exp);
    }

    /**
     * Names are compared as strings, so a material absent from the running server simply never
     * matches; an empty hand, silk touch or an unlisted block yields 0.
     */
    private int vanillaOreExp(Material material, ItemStack tool) {
        if (tool == null || tool.getType() == Material.AIR) return 0;
        if (hasSilkTouch(tool)) return 0;
        String name = material.name();
        if (name.equals("COAL_ORE") || name.equals("DEEPSLATE_COAL_ORE")) return randomExp(0, 2);
        if (name.equals("DIAMOND_ORE") || name.equals("DEEPSLATE_DIAMOND_ORE")
                || name.equals("EMERALD_ORE") || name.equals("DEEPSLATE_EMERALD_ORE")) return randomExp(3, 7);
        if (name.equals("LAPIS_ORE") || name.equals("DEEPSLATE_LAPIS_ORE")
                || name.equals("NETHER_QUARTZ_ORE")) return randomExp(2, 5);
        if (name.equals("REDSTONE_ORE") || name.equals("DEEPSLATE_REDSTONE_ORE")) return randomExp(1, 5);
        if (name.equals("NETHER_GOLD_ORE")) return randomExp(0, 1);
        if (name.equals("SPAWNER")) return randomExp(15, 43);
        return 0;
    }

    private boolean hasSilkTouch(ItemStack tool) {
        // If the key lookup returns null, the tool counts as not silk-touched.
        Enchantment silkTouch = Enchantment.getByKey(NamespacedKey.minecraft("silk_touch"));
        return silkTouch != null && tool.getEnchantmentLevel(silkTouch) > 0;
    }

    private int randomExp(int minInclusive, int maxInclusive) {
        // The upper bound of nextInt is exclusive, hence the +1: randomExp(0, 2) calls nextInt(0,
        // 3) and returns 0, 1 or 2.
        return ThreadLocalRandom.current().nextInt(minInclusive, maxInclusive + 1);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        if (player.hasPermission("veinminer.use")) {
            // Delayed 5 ticks and rechecked for online status, since the player may leave before
            // the task runs.
            getServer().getScheduler().runTaskLater(this, () -> {
                if (player.isOnline() && cmdExecutor != null) cmdExecutor.showMainMenu(player);
            }, 5L);
        }
    }
}
