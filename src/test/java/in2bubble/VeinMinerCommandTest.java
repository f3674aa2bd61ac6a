package in2bubble;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import in2bubble.config.PluginConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VeinMinerCommandTest {
    @TempDir
    Path folder;
    TestServer s;

    @BeforeEach
    void start() throws ReflectiveOperationException {
        s = new TestServer(folder);
        s.play("join alice op", "join bob");
    }

    @AfterEach
    void stop() {
        s.close();
    }

    @Test
    void opGetsTheAdminMenuAndANonOpOnlyTheReadOnlyPage() {
        s.play("cmd alice veinminer");
        assertTrue(s.printed("[alice]   click [ENABLED] -> /veinminer toggle ore"));
        assertTrue(s.printed("[alice] sound BLOCK_NOTE_BLOCK_PLING"));

        s.play("cmd bob veinminer menu advanced");
        assertTrue(s.printed("You must be an OP or have Admin"));
        assertEquals(0, s.printedStarting("[bob]   click"));

        s.play("cmd bob veinminer toggle ore");
        assertTrue(s.printed("[bob] You do not have permission to modify settings."));
        assertTrue(PluginConfig.isOreEnabled);
    }

    @Test
    void toggleAndToggleadvFlipASettingAndSaveIt() throws Exception {
        s.play("cmd alice veinminer toggle ore", "cmd alice veinminer toggleadv mixedore");
        assertFalse(PluginConfig.isOreEnabled);
        assertTrue(PluginConfig.mixedOreMiningEnabled);
        assertEquals(false, s.config().get("ore-enabled"));
        assertEquals(true, s.config().get("mixed-ore-mining-enabled"));
        assertTrue(s.printed("[alice]   click [ENABLED] -> /veinminer toggleadv mixedore"));
    }

    @Test
    void customLimitsAreClampedAndSaved() throws Exception {
        s.play("hold alice STONE", "cmd alice veinminer addcustom 30", "cmd alice veinminer cyclecustommode");
        assertEquals("CUSTOM", s.config().get("custom-scaling-mode"));
        assertTrue(s.printed("click [-] -> /veinminer setcustommultiplier 1"));

        s.play("cmd alice veinminer setcustommultiplier 0");
        assertEquals(1, s.config().get("custom-durability-multiplier"));
        s.play("cmd alice veinminer setcustommultiplier 11");
        assertEquals(10, s.config().get("custom-durability-multiplier"));
        s.play("cmd alice veinminer setcustommaxblocks 260");
        assertEquals(256, s.config().get("custom-max-blocks"));
        s.play("cmd alice veinminer setcustommaxblocks 1");
        assertEquals(2, s.config().get("custom-max-blocks"));
        assertEquals(2, PluginConfig.customEntries.get(0).count);
    }

    @Test
    void customListAddsUpdatesCountsAndRemovesEntries() throws Exception {
        s.play("hold alice DIAMOND_ORE", "cmd alice veinminer addcustom 100");
        assertTrue(s.printed("Limit clamped to the maximum allowed: 32 blocks."));
        assertTrue(s.printed("DIAMOND_ORE    (PICK)  »  [-] 32 [+]  [❌]"));
        s.play("cmd alice veinminer addcustom 8 shovel");
        assertEquals(List.of(Map.of("blockId", "minecraft:diamond_ore", "count", 8, "toolType", "SHOVEL", "enabled", true)),
                s.config().get("custom-entries"));

        s.play("cmd alice veinminer setcustomcount 0 36", "cmd alice veinminer setcustomcount 0 40");
        assertTrue(s.printed("Already at the maximum limit of 32 blocks for this difficulty!"));
        s.play("cmd alice veinminer setcustomcount 0 1", "cmd alice veinminer setcustomcount 0 -3");
        assertTrue(s.printed("Already at the minimum limit of 2 blocks!"));
        assertEquals(2, PluginConfig.customEntries.get(0).count);

        s.play("hold alice IRON_PICKAXE", "cmd alice veinminer addcustom");
        assertTrue(s.printed("You must hold a valid block in your main hand."));
        s.play("cmd alice veinminer removecustom 0");
        assertEquals(List.of(), s.config().get("custom-entries"));
    }

    @Test
    void addHeldBlockButtonGuessesTheTool() {
        s.play("hold alice OAK_LOG", "cmd alice veinminer menu custom");
        String button = s.lines.stream().filter(line -> line.contains("ADD HELD BLOCK]"))
                .filter(line -> line.contains(" -> ")).findFirst().orElseThrow();
        s.play("cmd alice " + button.substring(button.indexOf(" -> ") + 4));
        assertEquals("AXE", PluginConfig.customEntries.get(0).toolType);
        assertTrue(s.printed("OAK_LOG        (AXE)"));
    }

    @Test
    void reloadFromPlayerAndConsoleAndReset() throws Exception {
        Files.writeString(s.configFile(), Files.readString(s.configFile()).replace("tree-enabled: true", "tree-enabled: false"));
        s.play("console veinminer reload");
        assertTrue(s.printed("[CONSOLE] [VeinMiner] Configuration reloaded successfully."));
        assertFalse(PluginConfig.isTreeEnabled);

        Files.writeString(s.configFile(), Files.readString(s.configFile()).replace("shovel-radius: 1", "shovel-radius: 2"));
        s.play("cmd alice veinminer reload");
        assertEquals(2, PluginConfig.shovelRadius);

        s.play("cmd alice veinminer reset");
        assertTrue(PluginConfig.isTreeEnabled);
        assertEquals(true, s.config().get("tree-enabled"));
        assertEquals(1, s.config().get("shovel-radius"));
    }
}
