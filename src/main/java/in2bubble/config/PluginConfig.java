/*
 * Holds the plugin's runtime settings in public static fields backed by the plugin config file.
 * load reloads the file and overwrites every field, falling back to built-in defaults for missing
 * keys and rebuilding the custom entry list. save writes every field and entry back under the same
 * keys, so a load after a save restores the same values. resetToDefaults restores the defaults and
 * saves them, and the difficulty helpers turn the scaling mode and world difficulty into the
 * durability cost and block cap for custom entries.
 */
package in2bubble.config;

import in2bubble.VeinMinerPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * PluginConfig
 *
 * Central static holder for all runtime configuration loaded from config.yml.
 */
public final class PluginConfig {
    private PluginConfig() {
    }

    /**
     * DYNAMIC derives custom-entry cost and cap from world difficulty; CUSTOM uses
     * customDurabilityMultiplier and customMaxBlocks as set.
     */
    public enum CustomScalingMode {
        DYNAMIC,
        CUSTOM
    }

    /**
     * These initial values are repeated as the fallbacks in load and in resetToDefaults; keep the
     * three in step when changing one.
     */
    public static boolean isTreeEnabled = true;
    public static boolean isOreEnabled = true;
    public static boolean isShovelEnabled = true;
    public static boolean toolProtectionEnabled = true;
    public static boolean focusedDropsEnabled = false;
    public static boolean modBreakSoundsEnabled = true;
    public static boolean sakuraFallAnimationEnabled = true;
    public static boolean mixedOreMiningEnabled = false;
    public static boolean breakLeavesWithTrees = true;
    public static boolean lowDurabilityWarningSound = false;
    public static int toolDurabilityReserve = 0;
    public static int shovelRadius = 1;

    public static CustomScalingMode customScalingMode = CustomScalingMode.DYNAMIC;
    public static int customDurabilityMultiplier = 2;
    public static int customMaxBlocks = 32;

    public static int maxBlocks = 64;

    /**
     * The list object is never replaced: load and resetToDefaults clear and refill it in place.
     */
    public static final List<CustomEntry> customEntries = new ArrayList<>();

    public static synchronized void load(VeinMinerPlugin plugin) {
        // Reloading first picks up edits made to the file while the server runs; getConfig alone
        // would return the cached copy.
        plugin.reloadConfig();
        FileConfiguration config = plugin.getConfig();

        isTreeEnabled = config.getBoolean("tree-enabled", true);
        isOreEnabled = config.getBoolean("ore-enabled", true);
        isShovelEnabled = config.getBoolean("shovel-enabled", true);
        toolProtectionEnabled = config.getBoolean("tool-protection-enabled", true);
        focusedDropsEnabled = config.getBoolean("focused-drops-enabled", false);
        modBreakSoundsEnabled = config.getBoolean("mod-break-sounds-enabled", true);
        sakuraFallAnimationEnabled = config.getBoolean("sakura-fall-animation-enabled", true);
        mixedOreMiningEnabled = config.getBoolean("mixed-ore-mining-enabled", false);
        breakLeavesWithTrees = config.getBoolean("break-leaves-with-trees", true);
        lowDurabilityWarningSound = config.getBoolean("low-durability-warning-sound", false);
        toolDurabilityReserve = config.getInt("tool-durability-reserve", 0);
        shovelRadius = config.getInt("shovel-radius", 1);

        try {
            // Parsing is case-insensitive through toUpperCase; an unknown name makes valueOf throw
            // and falls back to DYNAMIC, so "custom" gives CUSTOM and "hardcore" gives DYNAMIC.
            customScalingMode = CustomScalingMode.valueOf(config.getString("custom-scaling-mode", "DYNAMIC").toUpperCase());
        } catch (Exception e) {
            customScalingMode = CustomScalingMode.DYNAMIC;
        }

        customDurabilityMultiplier = config.getInt("custom-durability-multiplier", 2);
        customMaxBlocks = config.getInt("custom-max-blocks", 32);
        maxBlocks = config.getInt("max-blocks", 64);

        // Cleared before parsing so a reload replaces rather than appends; if the key is absent or
        // not a list, the list stays empty.
        customEntries.clear();

        if (config.isList("custom-entries")) {
            for (Object obj : config.getList("custom-entries")) {
                // Items that are not maps are skipped. Missing keys take defaults of count 5,
                // toolType PICKAXE and enabled true; a missing blockId becomes the string "null"
                // through String.valueOf.
                if (obj instanceof Map) {
                    Map<?, ?> map = (Map<?, ?>) obj;
                    String blockId  = String.valueOf(map.get("blockId"));
                    int    count    = map.containsKey("count")    ? ((Number) map.get("count")).intValue() : 5;
                    String toolType = map.containsKey("toolType") ? String.valueOf(map.get("toolType")) : "PICKAXE";
                    boolean enabled = map.containsKey("enabled")  ? (Boolean) map.get("enabled") : true;
                    customEntries.add(new CustomEntry(blockId, count, toolType, enabled));
                }
            }
        }
    }

    public static synchronized void save(VeinMinerPlugin plugin) {
        FileConfiguration config = plugin.getConfig();

        config.set("tree-enabled", isTreeEnabled);
        config.set("ore-enabled", isOreEnabled);
        config.set("shovel-enabled", isShovelEnabled);
        config.set("tool-protection-enabled", toolProtectionEnabled);
        config.set("focused-drops-enabled", focusedDropsEnabled);
        config.set("mod-break-sounds-enabled", modBreakSoundsEnabled);
        config.set("sakura-fall-animation-enabled", sakuraFallAnimationEnabled);
        config.set("mixed-ore-mining-enabled", mixedOreMiningEnabled);
        config.set("break-leaves-with-trees", breakLeavesWithTrees);
        config.set("low-durability-warning-sound", lowDurabilityWarningSound);
        config.set("tool-durability-reserve", toolDurabilityReserve);
        config.set("shovel-radius", shovelRadius);

        config.set("custom-scaling-mode", customScalingMode.name());
        config.set("custom-durability-multiplier", customDurabilityMultiplier);
        config.set("custom-max-blocks", customMaxBlocks);
        config.set("max-blocks", maxBlocks);

        List<Map<String, Object>> list = new ArrayList<>();

        for (CustomEntry e : customEntries) {
            Map<String, Object> map = new HashMap<>();
            map.put("blockId", e.blockId);
            map.put("count", e.count);
            map.put("toolType", e.toolType);
            map.put("enabled", e.enabled);
            list.add(map);
        }

        config.set("custom-entries", list);
        // Only this call writes to disk; the set calls above change just the in-memory
        // configuration.
        plugin.saveConfig();
    }

    /**
     * Besides restoring each field, it drops all custom entries and then saves so the file
     * matches.
     */
    public static void resetToDefaults(VeinMinerPlugin plugin) {
        isTreeEnabled = true;
        isOreEnabled = true;
        isShovelEnabled = true;
        toolProtectionEnabled = true;
        focusedDropsEnabled = false;
        modBreakSoundsEnabled = true;
        sakuraFallAnimationEnabled = true;
        mixedOreMiningEnabled = false;
        breakLeavesWithTrees = true;
        lowDurabilityWarningSound = false;
        toolDurabilityReserve = 0;
        shovelRadius = 1;

        customScalingMode = CustomScalingMode.DYNAMIC;
        customDurabilityMultiplier = 2;
        customMaxBlocks = 32;
        maxBlocks = 64;

        customEntries.clear();
        save(plugin);
    }

    /**
     * In DYNAMIC mode the cost rises with difficulty: 2 for PEACEFUL or EASY, 6 for HARD, and 4
     * for NORMAL or a null world.
     */
    public static int getCustomBlockDurabilityMultiplier(World world) {
        if (customScalingMode == CustomScalingMode.CUSTOM) return customDurabilityMultiplier;

        if (world == null) return 4;

        switch (world.getDifficulty()) {
            case PEACEFUL: case EASY: return 2;
            case HARD: return 6;
            default: return 4;
        }
    }

    /**
     * The cap moves opposite to the cost: 64 for PEACEFUL or EASY, 32 for NORMAL or a null world,
     * and 16 for HARD.
     */
    public static int getCustomBlockMaxChainBreakLimit(World world) {
        if (customScalingMode == CustomScalingMode.CUSTOM) return customMaxBlocks;

        if (world == null) return 32;

        switch (world.getDifficulty()) {
            case PEACEFUL: case EASY: return 64;
            case HARD: return 16;
            default: return 32;
        }
    }

    /**
     * Forces each entry's count into [2, limit] and reports whether any changed, without saving.
     * On HARD in DYNAMIC mode the limit is 16, so 40 becomes 16 and 1 becomes 2; with a limit
     * below 2 the max wins and every count becomes 2. An empty list returns false.
     */
    public static boolean clampCustomEntryCounts(World world) {
        int limit = getCustomBlockMaxChainBreakLimit(world);
        boolean changed = false;

        for (CustomEntry entry : customEntries) {
            int clamped = Math.max(2, Math.min(limit, entry.count));
            if (entry.count != clamped) {
                entry.count = clamped;
                changed = true;
            }
        }

        return changed;
    }

    /**
     * Mutable form of one custom chain rule; the block-break handler compares toolType against
     * PICKAXE, SHOVEL and AXE, and any other value never matches.
     */
    public static class CustomEntry {
        public String blockId;
        public int count;
        public String toolType;
        public boolean enabled;

        /**
         * These defaults mirror the fallbacks in load, except that blockId is empty rather than
         * "null".
         */
        public CustomEntry() {
            blockId = "";
            count = 5;
            toolType = "PICKAXE";
            enabled = true;
        }

        public CustomEntry(String blockId, int count, String toolType, boolean enabled) {
            this.blockId  = blockId;
            this.count    = count;
            this.toolType = toolType;
            this.enabled  = enabled;
        }
    }
}
