/*
 * Tests ChainBreakerLogic by playing breaks on a Server with the plugin loaded, then reading the
 * world's block counts, the held tool's damage and the printed lines. Each case fills blocks and
 * breaks one of them, ticks so the scheduled chain can run, and checks what is left against the
 * chain, reach, limit and durability rules.
 */
package in2bubble;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.Material;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChainBreakerLogicTest extends ServerTest {
    @BeforeEach
    void join() {
        // Runs before every test: alice joins as op and sneaks, so each test starts from that
        // player state.
        play("join alice op", "sneak alice on");
    }

    private int count(Material type) {
        return server.getWorld().count(type);
    }

    private int damage() {
        return held("alice").getItemMeta().getDamage();
    }

    @Test
    void axeFellsTheTreeAndLeavesWithinReach() {
        // The cube holds 75 leaves and the row holds 8 more; the five-log column replaces two of
        // the cube's leaves. The log at 1 60 0 is placed by alice, so it is marked, and the three
        // logs at x 8 touch no other log.
        play("fill -2 63 -2 2 65 2 OAK_LEAVES", "fill 3 65 0 10 65 0 OAK_LEAVES", "fill 0 60 0 0 64 0 OAK_LOG",
                "fill 8 60 0 8 62 0 OAK_LOG", "place alice 1 60 0 OAK_LOG",
                "hold alice IRON_AXE", "break alice 0 60 0", "tick 60");
        assertEquals(Material.OAK_LOG, block(1, 60, 0).getType());
        // The chain takes the five joined logs, costing 1 each for a damage of 5, and leaves the
        // placed log and the three at x 8.
        assertEquals(4, count(Material.OAK_LOG));
        // Leaves spread at most 6 layers from the logs: the row leaf at x 6 is 6 steps from the
        // log at 0 64 0, so x 7 to 10 stay.
        assertEquals(4, count(Material.OAK_LEAVES));
        assertEquals(Material.OAK_LEAVES, block(7, 65, 0).getType());
        assertEquals(5, damage());
    }

    @Test
    void vanillaSoundsPlayEachLogsOwnBreakSound() {
        play("cmd alice veinminer toggleadv sounds", "fill 0 60 0 0 62 0 BIRCH_LOG", "hold alice IRON_AXE", "break alice 0 60 0", "tick 10");
        for (int y = 60; y <= 62; y++) {
            assertTrue(printed("sound BLOCK_WOOD_BREAK at 0.5 " + y + ".6 0.5"));
        }
        assertFalse(printed("sound BLOCK_STONE_BREAK"));
    }

    @Test
    void pickaxeMinesOneOreTypeUnlessMixedAndPaysOneOrb() {
        play("fill 0 60 0 2 60 0 DIAMOND_ORE", "set 3 60 0 IRON_ORE", "hold alice IRON_PICKAXE", "break alice 0 60 0", "tick 20");
        assertEquals(0, count(Material.DIAMOND_ORE));
        assertEquals(1, count(Material.IRON_ORE));
        assertEquals(1, printedStarting("orb "));
        int xp = orbExperience();
        // Vanilla diamond ore gives 3 to 7 experience, as VeinMinerPluginTest checks, so three
        // ores give 9 to 21, paid as the single orb counted above.
        assertTrue(xp >= 9 && xp <= 21);

        // With mixed ore on, the iron ore touching the diamond at x 2 joins the vein.
        play("cmd alice veinminer toggleadv mixedore", "fill 0 60 0 2 60 0 DIAMOND_ORE", "break alice 0 60 0", "tick 20");
        assertEquals(0, count(Material.IRON_ORE));
    }

    @Test
    void chainStopsAtMaxBlocks() throws Exception {
        Files.writeString(configFile(), Files.readString(configFile()).replace("max-blocks: 64", "max-blocks: 3"));
        // With max-blocks at 3, the chain is the broken ore plus 2 found by the walk, so 10 - 3 =
        // 7 remain.
        play("console veinminer reload", "fill 0 60 0 9 60 0 COAL_ORE", "hold alice IRON_PICKAXE", "break alice 0 60 0", "tick 20");
        assertEquals(7, count(Material.COAL_ORE));
    }

    @Test
    void shovelDigsTheThreeByThreeSoilAroundTheBlock() {
        // 25 dirt minus the one stone gives 24; the 3x3 around 0 60 0 holds 8 dirt, because stone
        // is not shovel-mineable.
        play("fill -2 60 -2 2 60 2 DIRT", "set 1 60 1 STONE", "hold alice IRON_SHOVEL", "break alice 0 60 0", "tick 20");
        assertEquals(16, count(Material.DIRT));
        assertEquals(Material.STONE, block(1, 60, 1).getType());
        assertEquals(8, damage());
    }

    @Test
    void customEntryChainsUpToItsCountWithItsToolOnly() {
        play("hold alice STONE", "cmd alice veinminer addcustom 5", "fill 0 60 0 9 60 0 STONE",
                "hold alice IRON_PICKAXE", "break alice 0 60 0", "tick 20");
        assertEquals(5, count(Material.STONE));
        // Damage 20 over 5 blocks means the world's custom multiplier comes to 4 per block here.
        assertEquals(20, damage());

        // Breaking with the axe gives no chain on this entry, so only the broken stone goes.
        play("hold alice IRON_AXE", "break alice 9 60 0", "tick 20");
        assertEquals(4, count(Material.STONE));
    }

    @Test
    void wornToolIsRefusedOrStopsShortOrBreaksWithoutProtection() {
        // An iron pickaxe has 250 durability, so at damage 249 even the first block is refused and
        // all 10 ores stay.
        play("fill 0 60 0 9 60 0 COAL_ORE", "hold alice IRON_PICKAXE damage=249", "break alice 0 60 0", "tick 20");
        assertTrue(printed("[alice] Tool durability too low - chain break blocked!"));
        assertEquals(10, count(Material.COAL_ORE));

        // From 245 the chain breaks 4 ores and stops at 249, keeping 1 point.
        play("hold alice IRON_PICKAXE damage=245", "break alice 0 60 0", "tick 20");
        assertEquals(6, count(Material.COAL_ORE));
        assertEquals(249, damage());

        // With protection off, the remaining ores at x 4 to 9 cost 5, so damage reaches 250 and
        // the tool breaks, leaving the ore at x 9.
        play("cmd alice veinminer toggleadv protection", "hold alice IRON_PICKAXE damage=245", "break alice 4 60 0", "tick 20");
        assertTrue(printed("[alice] sound ENTITY_ITEM_BREAK"));
        assertEquals(Material.AIR, held("alice").getType());
        assertEquals(1, count(Material.COAL_ORE));
    }

    @Test
    void disabledFeatureBreaksOneBlockAndFocusedDropsLandAtThePlayer() {
        play("cmd alice veinminer toggle ore", "fill 0 60 0 2 60 0 COAL_ORE", "hold alice IRON_PICKAXE", "break alice 0 60 0", "tick 20");
        assertEquals(2, count(Material.COAL_ORE));

        play("cmd alice veinminer toggle ore", "cmd alice veinminer toggleadv drops", "break alice 1 60 0", "tick 20");
        assertEquals(0, count(Material.COAL_ORE));
        // The drop point is the player's position from join, 0.5 64 0.5, and two drops show that
        // both remaining ores broke.
        assertEquals(2, printedStarting("drop 1 COAL at 0.5 64.0 0.5"));
    }
}
