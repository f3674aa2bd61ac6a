/*
 * Drives the veinminer command as the op alice and the non-op bob, checking who may change
 * settings. The tests read back the in-memory PluginConfig values, the saved config file and the
 * printed click buttons. They also cover clamping of numeric inputs, custom-entry editing and
 * reload and reset.
 */
package in2bubble;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import in2bubble.config.PluginConfig;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VeinMinerCommandTest extends ServerTest {
    @BeforeEach
    void join() {
        // alice joins as op and bob without it.
        play("join alice op", "join bob");
    }

    @Test
    void opGetsTheAdminMenuAndANonOpOnlyTheReadOnlyPage() {
        play("cmd alice veinminer");
        // Menu buttons print as "click [label] -> command", so the test finds a button by the
        // command it runs.
        assertTrue(printed("[alice]   click [ENABLED] -> /veinminer toggle ore"));
        assertTrue(printed("[alice] sound BLOCK_NOTE_BLOCK_PLING"));

        play("cmd bob veinminer menu advanced");
        assertTrue(printed("You must be an OP or have Admin"));
        assertEquals(0, printedStarting("[bob]   click"));

        play("cmd bob veinminer toggle ore");
        assertTrue(printed("[bob] You do not have permission to modify settings."));
        // The refused toggle leaves the in-memory flag untouched.
        assertTrue(PluginConfig.isOreEnabled);
    }

    @Test
    void toggleAndToggleadvFlipASettingAndSaveIt() throws Exception {
        play("cmd alice veinminer toggle ore", "cmd alice veinminer toggleadv mixedore");
        assertFalse(PluginConfig.isOreEnabled);
        assertTrue(PluginConfig.mixedOreMiningEnabled);
        assertEquals(false, config().get("ore-enabled"));
        assertEquals(true, config().get("mixed-ore-mining-enabled"));
        // The menu is reprinted after the toggle and now shows mixed ore as enabled.
        assertTrue(printed("[alice]   click [ENABLED] -> /veinminer toggleadv mixedore"));
    }

    @Test
    void customLimitsAreClampedAndSaved() throws Exception {
        play("hold alice STONE", "cmd alice veinminer addcustom 30", "cmd alice veinminer cyclecustommode");
        assertEquals("CUSTOM", config().get("custom-scaling-mode"));
        assertTrue(printed("click [-] -> /veinminer setcustommultiplier 1"));

        // The multiplier is clamped to 1 to 10: 0 saves 1 and 11 saves 10.
        play("cmd alice veinminer setcustommultiplier 0");
        assertEquals(1, config().get("custom-durability-multiplier"));
        play("cmd alice veinminer setcustommultiplier 11");
        assertEquals(10, config().get("custom-durability-multiplier"));
        // The custom max blocks is clamped to 2 to 256: 260 saves 256 and 1 saves 2.
        play("cmd alice veinminer setcustommaxblocks 260");
        assertEquals(256, config().get("custom-max-blocks"));
        play("cmd alice veinminer setcustommaxblocks 1");
        assertEquals(2, config().get("custom-max-blocks"));
        // The entry added with count 30 is cut to the new cap of 2.
        assertEquals(2, PluginConfig.customEntries.get(0).count);
    }

    @Test
    void customListAddsUpdatesCountsAndRemovesEntries() throws Exception {
        play("hold alice DIAMOND_ORE", "cmd alice veinminer addcustom 100");
        // A request of 100 is clamped to 32, the cap reported for this difficulty.
        assertTrue(printed("Limit clamped to the maximum allowed: 32 blocks."));
        assertTrue(printed("DIAMOND_ORE    (PICK)  »  [-] 32 [+]  [❌]"));
        // Adding the same held block again updates its one entry, with count 8 and tool type
        // SHOVEL, rather than adding a second entry.
        play("cmd alice veinminer addcustom 8 shovel");
        assertEquals(List.of(Map.of("blockId", "minecraft:diamond_ore", "count", 8, "toolType", "SHOVEL", "enabled", true)),
                config().get("custom-entries"));

        play("cmd alice veinminer setcustomcount 0 36", "cmd alice veinminer setcustomcount 0 40");
        // The first call clamps 36 to 32; the second finds the count already at 32.
        assertTrue(printed("Already at the maximum limit of 32 blocks for this difficulty!"));
        play("cmd alice veinminer setcustomcount 0 1", "cmd alice veinminer setcustomcount 0 -3");
        // 1 is raised to the minimum of 2, and -3 then finds the count already at 2.
        assertTrue(printed("Already at the minimum limit of 2 blocks!"));
        assertEquals(2, PluginConfig.customEntries.get(0).count);

        play("hold alice IRON_PICKAXE", "cmd alice veinminer addcustom");
        // A pickaxe is not a block, so addcustom refuses it.
        assertTrue(printed("You must hold a valid block in your main hand."));
        play("cmd alice veinminer removecustom 0");
        assertEquals(List.of(), config().get("custom-entries"));
    }

    @Test
    void addHeldBlockButtonGuessesTheTool() {
        play("hold alice OAK_LOG", "cmd alice veinminer menu custom");
        String button = lines.stream().filter(line -> line.contains("ADD HELD BLOCK]"))
                .filter(line -> line.contains(" -> ")).findFirst().orElseThrow();
        // The command is the text after " -> ", whose four characters are skipped, and it is run
        // as alice.
        play("cmd alice " + button.substring(button.indexOf(" -> ") + 4));
        assertEquals("AXE", PluginConfig.customEntries.get(0).toolType);
        assertTrue(printed("OAK_LOG        (AXE)"));
    }

    @Test
    void reloadFromPlayerAndConsoleAndReset() throws Exception {
        // The file is edited on disk, so only a reload can bring the change into PluginConfig.
        Files.writeString(configFile(), Files.readString(configFile()).replace("tree-enabled: true", "tree-enabled: false"));
        play("console veinminer reload");
        assertTrue(printed("[CONSOLE] [VeinMiner] Configuration reloaded successfully."));
        assertFalse(PluginConfig.isTreeEnabled);

        Files.writeString(configFile(), Files.readString(configFile()).replace("shovel-radius: 1", "shovel-radius: 2"));
        play("cmd alice veinminer reload");
        assertEquals(2, PluginConfig.shovelRadius);

        // Reset restores both settings in memory and in the saved file.
        play("cmd alice veinminer reset");
        assertTrue(PluginConfig.isTreeEnabled);
        assertEquals(true, config().get("tree-enabled"));
        assertEquals(1, config().get("shovel-radius"));
    }
}
