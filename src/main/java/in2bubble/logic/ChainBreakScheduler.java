/*
 * Breaks a chain of blocks gradually over server ticks instead of all at once, with particles and
 * sounds while it runs. `submit` stores at most one `BreakJob` per player, with a `VisualProfile`
 * chosen once from the animation style and a sample block. The repeating task set up by `start`
 * calls `tickJobs` every tick and removes each job whose `tick` reports it is done. Each job shows
 * a particle and sound cue, waits `PREVIEW_TICKS`, then breaks up to `batchSize` blocks per tick.
 * Every block fires a `BlockBreakEvent`, and the experience gathered is paid out as one orb when
 * the job ends.
 */
package in2bubble.logic;

import in2bubble.VeinMinerPlugin;
import in2bubble.config.PluginConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.Tag;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Leaves;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public final class ChainBreakScheduler {
    /**
     * With `tick++ < 2`, the calls that see tick 0 and tick 1 return early, so the first blocks
     * break on the third call after the cue.
     */
    private static final int PREVIEW_TICKS = 2;
    /**
     * Keyed by player UUID, so a player has at most one running job; entries leave only through
     * `tickJobs` or `stop`.
     */
    private static final Map<UUID, BreakJob> ACTIVE_JOBS = new HashMap<UUID, BreakJob>();
    private static BukkitTask tickTask = null;

    private ChainBreakScheduler() {
    }

    /**
     * Cancels any earlier timer first, so calling this twice does not make `tickJobs` run twice
     * per tick; the new timer starts after one tick and repeats every tick.
     */
    public static void start(VeinMinerPlugin plugin) {
        if (tickTask != null) {
            tickTask.cancel();
        }
        tickTask = new BukkitRunnable() {
            @Override
            public void run() {
                tickJobs();
            }
        }.runTaskTimer(plugin, 1L, 1L);
    }

    /**
     * Clearing the map drops every unfinished job as it is: its remaining steps are never broken
     * and its pending experience is never awarded.
     */
    public static void stop() {
        if (tickTask != null) {
            tickTask.cancel();
            tickTask = null;
        }
        ACTIVE_JOBS.clear();
    }

    /**
     * Returns false only for an empty step list; if the player already has a job, the new steps
     * are discarded but true is still returned.
     */
    public static boolean submit(Player player, ItemStack tool, List<Step> steps, AnimationStyle style) {
        if (steps.isEmpty()) {
            return false;
        }
        UUID playerId = player.getUniqueId();
        if (ACTIVE_JOBS.containsKey(playerId)) {
            return true;
        }
        ACTIVE_JOBS.put(playerId, new BreakJob(player, tool, steps, profile(steps, style)));
        return true;
    }

    /**
     * Removing through the iterator lets finished jobs leave the map during the same pass without
     * a concurrent modification error.
     */
    private static void tickJobs() {
        Iterator<Map.Entry<UUID, BreakJob>> it = ACTIVE_JOBS.entrySet().iterator();
        while (it.hasNext()) {
            BreakJob job = it.next().getValue();
            if (job.tick()) {
                it.remove();
            }
        }
    }

    /**
     * The `CUSTOM_*` styles take their base sounds from the sample block and only force the accent
     * to the named tool style; plain `CUSTOM` and any other value infer that accent style from the
     * block itself.
     */
    private static VisualProfile profile(List<Step> steps, AnimationStyle style) {
        Block sample = sampleBlock(steps);
        switch (style) {
            case TREE: return treeProfile(steps.size());
            case ORE: return oreProfile(steps.size());
            case SHOVEL: return shovelProfile(sample, steps.size());
            case CUSTOM_TREE: return customProfile(sample, steps.size(), AnimationStyle.TREE);
            case CUSTOM_ORE: return customProfile(sample, steps.size(), AnimationStyle.ORE);
            case CUSTOM_SHOVEL: return customProfile(sample, steps.size(), AnimationStyle.SHOVEL);
            case CUSTOM:
            default: return customProfile(sample, steps.size(), inferStyleFromBlock(sample));
        }
    }

    /**
     * Tree jobs accent every third played release and set `treeStyle`, which doubles the cue
     * particles and adds heavier break particles for logs.
     */
    private static VisualProfile treeProfile(int size) {
        int batch = batchSize(size);
        int soundEvery = soundEvery(size);
        return new VisualProfile("BLOCK_WOOD_BREAK", 0.14f, 1.20f, "BLOCK_CHERRY_WOOD_HIT", 0.07f, 1.42f, batch, soundEvery, 3, true);
    }

    private static VisualProfile oreProfile(int size) {
        int batch = batchSize(size);
        int soundEvery = soundEvery(size);
        return new VisualProfile("BLOCK_STONE_BREAK", 0.11f, 1.30f, "BLOCK_METAL_STEP", 0.07f, 1.16f, batch, soundEvery, 3, false);
    }

    /**
     * Picks sounds by substring of the sample's material name, testing SAND before DIRT or GRASS;
     * any other name falls through to the gravel sounds.
     */
    private static VisualProfile shovelProfile(Block sample, int size) {
        int batch = batchSize(size);
        int soundEvery = soundEvery(size);
        String name = sample.getType().name();
        if (name.contains("SAND")) {
            return new VisualProfile("BLOCK_SAND_BREAK", 0.10f, 1.14f, "ITEM_BRUSH_BRUSH_SAND", 0.055f, 1.04f, batch, soundEvery, 4, false);
        }
        if (name.contains("DIRT") || name.contains("GRASS")) {
            return new VisualProfile("BLOCK_GRASS_BREAK", 0.10f, 1.15f, "BLOCK_GRASS_STEP", 0.055f, 1.38f, batch, soundEvery, 4, false);
        }
        return new VisualProfile("BLOCK_GRAVEL_BREAK", 0.10f, 1.12f, "ITEM_BRUSH_BRUSH_GRAVEL", 0.055f, 0.96f, batch, soundEvery, 4, false);
    }

    /**
     * Starts from stone sounds, swaps release and accent by block category (log or leaf first,
     * then sand, dirt or grass, then ore or stone), then overrides only the accent from
     * `toolStyle`. A `CUSTOM` result from inference leaves the block-based accent in place.
     */
    private static VisualProfile customProfile(Block sample, int size, AnimationStyle toolStyle) {
        int batch = batchSize(size);
        int soundEvery = soundEvery(size);
        String releaseSound = "BLOCK_STONE_BREAK";
        float releaseVolume = 0.11f;
        float releasePitch = 1.25f;
        String accentSound = "BLOCK_STONE_STEP";
        float accentVolume = 0.055f;
        float accentPitch = 1.24f;

        boolean treeStyle = false;
        String name = sample.getType().name();
        if (ChainBreakerLogic.isLog(sample.getType()) || ChainBreakerLogic.isLeaf(sample)) {
            releaseSound = "BLOCK_WOOD_BREAK";
            releaseVolume = 0.13f;
            releasePitch = 1.22f;
            accentSound = "BLOCK_CHERRY_WOOD_HIT";
            accentPitch = 1.38f;
            treeStyle = true;
        } else if (name.contains("SAND")) {
            releaseSound = "BLOCK_SAND_BREAK";
            releasePitch = 1.14f;
            accentSound = "ITEM_BRUSH_BRUSH_SAND";
            accentPitch = 1.00f;
        } else if (name.contains("DIRT") || name.contains("GRASS")) {
            releaseSound = "BLOCK_GRASS_BREAK";
            releasePitch = 1.16f;
            accentSound = "BLOCK_GRASS_STEP";
            accentPitch = 1.36f;
        } else if (ChainBreakerLogic.isOre(sample.getType()) || sample.getType().name().contains("STONE")) {
            releaseSound = "BLOCK_STONE_BREAK";
            releasePitch = 1.32f;
            accentSound = "BLOCK_METAL_STEP";
            accentPitch = 1.12f;
        }

        if (toolStyle == AnimationStyle.TREE) {
            accentSound = "BLOCK_CHERRY_WOOD_HIT";
            accentPitch = 1.48f;
        } else if (toolStyle == AnimationStyle.SHOVEL) {
            accentSound = name.contains("SAND") ? "ITEM_BRUSH_BRUSH_SAND" : "ITEM_BRUSH_BRUSH_GRAVEL";
            accentPitch = 1.06f;
        } else if (toolStyle == AnimationStyle.ORE) {
            accentSound = "BLOCK_COPPER_STEP";
            accentPitch = 1.12f;
        }

        return new VisualProfile(releaseSound, releaseVolume, releasePitch, accentSound, accentVolume, accentPitch, batch, soundEvery, 4, treeStyle);
    }

    /**
     * Blocks broken per tick: up to 8 steps gives 1, 9 to 24 gives 2, more gives 3. For example,
     * 30 steps at 3 per tick take 10 breaking ticks.
     */
    private static int batchSize(int size) {
        return size <= 8 ? 1 : (size <= 24 ? 2 : 3);
    }

    /**
     * A list of 12 or fewer steps plays every second release sound; longer lists play every
     * fourth.
     */
    private static int soundEvery(int size) {
        return size <= 12 ? 2 : 4;
    }

    /**
     * Uses the first non-air block so the profile reflects real material; if every block is air,
     * it falls back to the first step, which exists because `submit` rejects empty lists first.
     */
    private static Block sampleBlock(List<Step> steps) {
        for (Step step : steps) {
            if (!step.block().getType().isAir()) {
                return step.block();
            }
        }
        return steps.get(0).block();
    }

    /**
     * Log and leaf are tested before shovel and ore, so a block matching more than one category is
     * treated as tree.
     */
    private static AnimationStyle inferStyleFromBlock(Block block) {
        if (ChainBreakerLogic.isLog(block.getType()) || ChainBreakerLogic.isLeaf(block)) {
            return AnimationStyle.TREE;
        }
        if (ChainBreakerLogic.isShovelMineable(block.getType())) {
            return AnimationStyle.SHOVEL;
        }
        if (ChainBreakerLogic.isOre(block.getType())) {
            return AnimationStyle.ORE;
        }
        return AnimationStyle.CUSTOM;
    }

    /**
     * `Sound.valueOf` throws `IllegalArgumentException` for a name the running server does not
     * know. Brush sounds then fall back to sand or gravel break sounds and everything else to
     * stone break; a failing fallback ends on stone break too.
     */
    private static void playSound(World world, Location loc, String soundName, float volume, float pitch) {
        try {
            Sound sound = Sound.valueOf(soundName);
            world.playSound(loc, sound, volume, pitch);
        } catch (IllegalArgumentException ignored) {
            try {
                if (soundName.startsWith("ITEM_BRUSH")) {
                    String fallback = soundName.contains("SAND") ? "BLOCK_SAND_BREAK" : "BLOCK_GRAVEL_BREAK";
                    world.playSound(loc, Sound.valueOf(fallback), volume, pitch);
                } else {
                    world.playSound(loc, Sound.BLOCK_STONE_BREAK, volume, pitch);
                }
            } catch (Exception ignored2) {
                world.playSound(loc, Sound.BLOCK_STONE_BREAK, volume, pitch);
            }
        }
    }

    /**
     * Tries the `BLOCK` particle name, then `BLOCK_DUST`, and as a last resort spawns `CRIT`
     * without block data. The offsets spread particles about a third of a block around `loc`.
     */
    private static void spawnBlockParticle(World world, Location loc, int count, BlockData blockData) {
        try {
            Particle particle = Particle.valueOf("BLOCK");
            world.spawnParticle(particle, loc, count, 0.34, 0.26, 0.34, 0.05, blockData);
        } catch (IllegalArgumentException ignored) {
            try {
                Particle fallbackParticle = Particle.valueOf("BLOCK_DUST");
                world.spawnParticle(fallbackParticle, loc, count, 0.34, 0.26, 0.34, 0.05, blockData);
            } catch (IllegalArgumentException ignored2) {
                world.spawnParticle(Particle.CRIT, loc, count, 0.34, 0.26, 0.34, 0.05);
            }
        }
    }

    /**
     * When the server has no particle named `CHERRY_LEAVES`, nothing is spawned.
     */
    private static void spawnLeavesParticle(World world, Location loc, int count) {
        try {
            Particle particle = Particle.valueOf("CHERRY_LEAVES");
            world.spawnParticle(particle, loc, count, 0.28, 0.20, 0.28, 0.01);
        } catch (IllegalArgumentException e) {
            // ignore if particle not available in this version
        }
    }

    /**
     * `TREE`, `ORE` and `SHOVEL` use fixed sound sets; the `CUSTOM` variants derive sounds from
     * the broken block, as set out in `customProfile`.
     */
    public enum AnimationStyle {
        TREE,
        ORE,
        SHOVEL,
        CUSTOM_TREE,
        CUSTOM_ORE,
        CUSTOM_SHOVEL,
        CUSTOM
    }

    /**
     * State for one player's chain: `index` is the next step to process, `tick` counts calls to
     * `tick()`, `soundsPlayed` counts release sounds, and `pendingExp` gathers experience until it
     * is dropped at `expDropLocation`.
     */
    private static final class BreakJob {
        private final Player player;
        private final ItemStack tool;
        private final List<Step> steps;
        private final VisualProfile profile;
        private int index;
        private int tick;
        private int soundsPlayed;
        private int pendingExp;
        private Location expDropLocation;

        private BreakJob(Player player, ItemStack tool, List<Step> steps, VisualProfile profile) {
            this.player = player;
            this.tool = tool;
            // Copied, so later changes to the caller's list do not shift `index` or change which
            // blocks this job breaks.
            this.steps = new ArrayList<Step>(steps);
            this.profile = profile;
        }

        /**
         * Returns true when the job is finished. A player going offline ends it without awarding
         * experience, while an empty main hand ends it after awarding what was gathered.
         */
        private boolean tick() {
            if (!player.isOnline()) {
                return true;
            }
            ItemStack currentHand = player.getInventory().getItemInMainHand();
            if (currentHand == null || currentHand.getType() == Material.AIR) {
                awardPendingExp();
                return true;
            }

            if (tick == 0) {
                playGroupSound();
                emitGroupCue();
            }

            if (tick++ < PREVIEW_TICKS) {
                return false;
            }

            int brokenThisTick = 0;
            // Blocks that are already air are skipped without using a batch slot, so one tick may
            // advance `index` past more than `batchSize` steps.
            while (index < steps.size() && brokenThisTick < profile.batchSize()) {
                Step step = steps.get(index++);
                Block b = step.block();
                if (b.getType().isAir()) {
                    continue;
                }
                // If the tool would not survive this step's cost, the job stops here; experience
                // gathered so far is awarded and the remaining steps stay unbroken.
                if (step.damageTool() && !ChainBreakerLogic.canToolSurvive(tool, step.durabilityCost())) {
                    awardPendingExp();
                    return true;
                }
                pendingExp += breakBlock(step);
                brokenThisTick++;
            }

            // Reached when every step has been consumed; a call that ends exactly here still
            // awards experience the same tick.
            if (index >= steps.size()) {
                awardPendingExp();
                return true;
            }
            return false;
        }

        /**
         * Plays once at the first step's block center. With mod sounds off, it uses that block's
         * own break sound at fixed volume and pitch; otherwise it uses the profile sound at 90%
         * volume and 96% pitch.
         */
        private void playGroupSound() {
            Block b = steps.get(0).block();
            if (!PluginConfig.modBreakSoundsEnabled) {
                b.getWorld().playSound(b.getLocation().add(0.5, 0.5, 0.5), b.getBlockData().getSoundGroup().getBreakSound(), 0.5f, 1.0f);
                return;
            }
            ChainBreakScheduler.playSound(b.getWorld(), b.getLocation().add(0.5, 0.5, 0.5), profile.sound(), profile.volume() * 0.9f, profile.pitch() * 0.96f);
        }

        /**
         * `steps.get(index - 1)` is the block just broken, because `tick` advanced `index` before
         * calling `breakBlock`.
         */
        private void playReleaseSound(Location loc) {
            if (!PluginConfig.modBreakSoundsEnabled) {
                Block b = steps.get(index - 1).block();
                loc.getWorld().playSound(loc, b.getBlockData().getSoundGroup().getBreakSound(), 0.5f, 1.0f);
                return;
            }
            // With `soundEvery` 2 and `accentEvery` 4, releases 0, 2, 4, 6 play and the accent
            // joins at 0 and 4. The pitch offset follows `soundIndex % 3`: index 0 gives -0.035, 2
            // gives +0.035, 4 gives 0.
            int soundIndex = soundsPlayed++;
            if ((soundIndex % profile.soundEvery()) == 0) {
                float pitchOffset = ((soundIndex % 3) - 1) * 0.035f;
                ChainBreakScheduler.playSound(loc.getWorld(), loc, profile.sound(), profile.volume(), profile.pitch() + pitchOffset);
                if ((soundIndex % profile.accentEvery()) == 0) {
                    ChainBreakScheduler.playSound(loc.getWorld(), loc, profile.accentSound(), profile.accentVolume(), profile.accentPitch());
                }
            }
        }

        /**
         * Thins the cue on large chains: stride is the step count divided by 36, at least 1. For
         * 100 steps the stride is 2, giving bursts at indices 0, 2 up to 98, which is 50
         * positions.
         */
        private void emitGroupCue() {
            int maxCue = Math.min(steps.size(), 36);
            int stride = Math.max(1, steps.size() / maxCue);
            for (int i = 0; i < steps.size(); i += stride) {
                Step step = steps.get(i);
                Block b = step.block();
                if (b.getType().isAir()) {
                    continue;
                }
                ChainBreakScheduler.spawnBlockParticle(b.getWorld(), b.getLocation().add(0.5, 0.55, 0.5), profile.treeStyle() ? 2 : 1, b.getBlockData());
            }
        }

        /**
         * Leaves broken with an axe are treated as broken by an empty hand, so `vanillaExpDrop`
         * returns 0 and drops are computed for air. Returns the experience left on the event after
         * listeners ran, or 0 if the event was cancelled; in that case the block, tool and effects
         * are untouched.
         */
        private int breakBlock(Step step) {
            Block b = step.block();
            ItemStack dropTool = tool;
            if (ChainBreakerLogic.isLeaf(b) && ChainBreakerLogic.isAxe(tool.getType())) {
                dropTool = new ItemStack(Material.AIR);
            }
            int expToDrop = vanillaExpDrop(b, dropTool);
            BlockBreakEvent breakEvent = new BlockBreakEvent(b, player);
            breakEvent.setExpToDrop(expToDrop);

            // The flag is set only while the event is dispatched and is reset in `finally`, so a
            // listener that throws cannot leave it stuck on.
            ChainBreakerLogic.inChainBreaking = true;
            try {
                Bukkit.getPluginManager().callEvent(breakEvent);
            } finally {
                ChainBreakerLogic.inChainBreaking = false;
            }
            if (breakEvent.isCancelled()) {
                return 0;
            }

            Location center = b.getLocation().add(0.5, 0.55, 0.5);
            // Experience is dropped where the first successfully broken block of the job stood;
            // `awardPendingExp` clears this again.
            if (expDropLocation == null) {
                expDropLocation = center.clone();
            }

            // Non-leaf blocks in a tree-style job get 4 particles and everything else gets 2.
            emitParticles(b.getWorld(), center, b.getBlockData(), profile.treeStyle() && !ChainBreakerLogic.isLeaf(b) ? 4 : 2, 0.035);
            playReleaseSound(center);

            // Focused drops spawn each drop at the player's position and then clear the block
            // directly, instead of letting `breakNaturally` scatter drops at the block.
            if (PluginConfig.focusedDropsEnabled) {
                // Drop all items at the player's feet
                for (ItemStack drop : b.getDrops(dropTool)) {
                    b.getWorld().dropItem(player.getLocation(), drop);
                }
                b.setType(Material.AIR);
            } else {
                // Let vanilla handle item drops
                b.breakNaturally(dropTool);
            }

            // Damage and exhaustion apply only to steps flagged `damageTool` with a breakable
            // tool; each such break adds 0.005 exhaustion.
            if (step.damageTool() && !ChainBreakerLogic.isUnbreakableTool(tool)) {
                ChainBreakerLogic.damageTool(player, tool, step.durabilityCost());
                player.setExhaustion(player.getExhaustion() + 0.005f);
                if (PluginConfig.lowDurabilityWarningSound && tool.getItemMeta() instanceof Damageable) {
                    Damageable dmg = (Damageable) tool.getItemMeta();
                    short maxDurability = tool.getType().getMaxDurability();
                    int damage = dmg.getDamage();
                    // Warns once remaining durability is at most the reserve plus 10. For example,
                    // with max 250, damage 235 and reserve 5, the 15 remaining meets the threshold
                    // of 15.
                    if ((maxDurability - damage) <= (PluginConfig.toolDurabilityReserve + 10)) {
                        player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 0.3f, 2.0f);
                    }
                }
            }
            return breakEvent.getExpToDrop();
        }

        private void emitParticles(World world, Location loc, BlockData data, int count, double speed) {
            ChainBreakScheduler.spawnBlockParticle(world, loc, count, data);
            if (PluginConfig.sakuraFallAnimationEnabled && profile.treeStyle() && (Tag.LEAVES.isTagged(data.getMaterial()) || data instanceof Leaves)) {
                ChainBreakScheduler.spawnLeavesParticle(world, loc, 1);
            }
        }

        /**
         * Silk Touch, an empty hand or an unlisted material gives 0. Listed materials return a
         * random amount in an inclusive range, for example coal ore 0 to 2 and a spawner 15 to 43.
         */
        private int vanillaExpDrop(Block block, ItemStack tool) {
            if (hasSilkTouch(tool)) {
                return 0;
            }
            if (tool == null || tool.getType() == Material.AIR) {
                return 0;
            }

            String name = block.getType().name();
            if (name.equals("COAL_ORE") || name.equals("DEEPSLATE_COAL_ORE")) {
                return randomExp(0, 2);
            }
            if (name.equals("DIAMOND_ORE") || name.equals("DEEPSLATE_DIAMOND_ORE")) {
                return randomExp(3, 7);
            }
            if (name.equals("EMERALD_ORE") || name.equals("DEEPSLATE_EMERALD_ORE")) {
                return randomExp(3, 7);
            }
            if (name.equals("LAPIS_ORE") || name.equals("DEEPSLATE_LAPIS_ORE")) {
                return randomExp(2, 5);
            }
            if (name.equals("REDSTONE_ORE") || name.equals("DEEPSLATE_REDSTONE_ORE")) {
                return randomExp(1, 5);
            }
            if (name.equals("NETHER_GOLD_ORE")) {
                return randomExp(0, 1);
            }
            if (name.equals("NETHER_QUARTZ_ORE")) {
                return randomExp(2, 5);
            }
            if (name.equals("SPAWNER")) {
                return randomExp(15, 43);
            }
            return 0;
        }

        /**
         * Looks the enchantment up by its `minecraft:silk_touch` key; if the lookup returns null,
         * the tool counts as not having it.
         */
        private boolean hasSilkTouch(ItemStack tool) {
            Enchantment silkTouch = Enchantment.getByKey(NamespacedKey.minecraft("silk_touch"));
            return silkTouch != null && tool.getEnchantmentLevel(silkTouch) > 0;
        }

        /**
         * `nextInt` excludes its upper bound, so 1 is added to make `maxInclusive` reachable;
         * `randomExp(3, 7)` draws from 3 through 7.
         */
        private int randomExp(int minInclusive, int maxInclusive) {
            return ThreadLocalRandom.current().nextInt(minInclusive, maxInclusive + 1);
        }

        /**
         * Spawns one orb holding the whole total and then resets both fields, so a second call
         * awards nothing. Nothing is spawned for zero experience or an offline player, and the
         * total is then kept.
         */
        private void awardPendingExp() {
            if (pendingExp <= 0 || !player.isOnline()) {
                return;
            }
            Location dropLocation = expDropLocation != null ? expDropLocation : player.getLocation();
            ExperienceOrb orb = dropLocation.getWorld().spawn(dropLocation, ExperienceOrb.class);
            orb.setExperience(pendingExp);
            pendingExp = 0;
            expDropLocation = null;
        }
    }

    /**
     * One block to break in a chain, plus whether breaking it damages the tool and by how much;
     * the cost is checked first by `canToolSurvive` and then applied by `damageTool`.
     */
    public static final class Step {
        private final Block block;
        private final boolean damageTool;
        private final int durabilityCost;

        public Step(Block block, boolean damageTool, int durabilityCost) {
            this.block = block;
            this.damageTool = damageTool;
            this.durabilityCost = durabilityCost;
        }

        public Block block() {
            return block;
        }

        public boolean damageTool() {
            return damageTool;
        }

        public int durabilityCost() {
            return durabilityCost;
        }
    }

    /**
     * Sound and pacing settings fixed for a job when it is created; `accentEvery` counts release
     * sounds, as used in `playReleaseSound`.
     */
    private static final class VisualProfile {
        private final String sound;
        private final float volume;
        private final float pitch;
        private final String accentSound;
        private final float accentVolume;
        private final float accentPitch;
        private final int batchSize;
        private final int soundEvery;
        private final int accentEvery;
        private final boolean treeStyle;

        public VisualProfile(String sound, float volume, float pitch, String accentSound, float accentVolume, float accentPitch, int batchSize, int soundEvery, int accentEvery, boolean treeStyle) {
            this.sound = sound;
            this.volume = volume;
            this.pitch = pitch;
            this.accentSound = accentSound;
            this.accentVolume = accentVolume;
            this.accentPitch = accentPitch;
            this.batchSize = batchSize;
            this.soundEvery = soundEvery;
            this.accentEvery = accentEvery;
            this.treeStyle = treeStyle;
        }

        public String sound() { return sound; }
        public float volume() { return volume; }
        public float pitch() { return pitch; }
        public String accentSound() { return accentSound; }
        public float accentVolume() { return accentVolume; }
        public float accentPitch() { return accentPitch; }
        public int batchSize() { return batchSize; }
        public int soundEvery() { return soundEvery; }
        public int accentEvery() { return accentEvery; }
        public boolean treeStyle() { return treeStyle; }
    }
}
