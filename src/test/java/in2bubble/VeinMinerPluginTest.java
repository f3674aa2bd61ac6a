/*
 * Checks the plugin as the server enables it: the startup log and default config, the menu delayed
 * after joining and the experience of a single ore break. Through PlayerPlacedLogTracker it also
 * checks which logs are marked as player-placed.
 */
package in2bubble;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import in2bubble.logic.PlayerPlacedLogTracker;

import java.io.InputStream;

import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

class VeinMinerPluginTest extends ServerTest {
    @Test
    void enablesWithDefaultConfigAndAnswersTheCommand() throws Exception {
        // The Server's logger prints each record as "[level] [plugin name] message".
        assertTrue(printed("[INFO] [VeinMiner] All-in-One VeinMiner & TreeFeller Plugin Enabled! (in2bubble)"));
        try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            // The config file written on enable must parse to the same YAML as the bundled
            // config.yml.
            assertEquals(new Yaml().load(defaults), config());
        }
        play("console veinminer");
        assertTrue(printed("[CONSOLE] Only players can open the interactive config menu."));
    }

    @Test
    void menuOpensFiveTicksAfterJoiningWhileStillOnline() {
        play("join bob", "tick 4");
        assertEquals(0, printedStarting("[bob]"));
        play("tick 1");
        // Nothing reaches bob after 4 ticks; the menu comes on the fifth tick, and bob, without
        // op, gets the refusal.
        assertTrue(printed("You must be an OP or have Admin"));

        play("join carol", "quit carol", "tick 5");
        // carol quits before the fifth tick, so the delayed menu prints nothing for her.
        assertEquals(0, printedStarting("[carol]"));
    }

    @Test
    void plainOreBreakGetsVanillaExperienceButNotWithSilkTouch() {
        play("join alice", "hold alice IRON_PICKAXE", "set 0 60 0 DIAMOND_ORE", "break alice 0 60 0");
        // The drop and orb land at the block's centre, half a block in from its corner.
        assertTrue(printed("drop 1 DIAMOND at 0.5 60.5 0.5"));
        int xp = orbExperience();
        assertTrue(xp >= 3 && xp <= 7);

        play("hold alice IRON_PICKAXE silk", "set 0 60 0 DIAMOND_ORE", "break alice 0 60 0");
        // Silk touch drops the ore block itself and gives no orb.
        assertTrue(printed("drop 1 DIAMOND_ORE at 0.5 60.5 0.5"));
        assertEquals(0, printedStarting("orb "));
    }

    @Test
    void placedLogIsMarkedUntilBroken() {
        play("join alice", "place alice 0 60 0 OAK_LOG");
        assertTrue(PlayerPlacedLogTracker.isPlayerPlaced(block(0, 60, 0)));
        // Breaking the placed log clears its mark, so a log later set at the same spot is not
        // player-placed.
        play("break alice 0 60 0", "set 0 60 0 OAK_LOG");
        assertFalse(PlayerPlacedLogTracker.isPlayerPlaced(block(0, 60, 0)));
    }

    @Test
    void onlyThePlacedLogIsMarkedAtNegativeZOrHeightsApart() {
        play("join alice", "set 0 64 -1 OAK_LOG", "place alice 0 65 -1 OAK_LOG");
        assertTrue(PlayerPlacedLogTracker.isPlayerPlaced(block(0, 65, -1)));
        assertFalse(PlayerPlacedLogTracker.isPlayerPlaced(block(0, 64, -1)));

        play("set 0 -1 0 OAK_LOG", "place alice 0 255 0 OAK_LOG", "set 0 0 1 OAK_LOG", "place alice 0 256 1 OAK_LOG");
        // Each pair is in one column, 256 blocks apart: the log placed higher is marked, and the
        // one set lower must stay unmarked.
        assertFalse(PlayerPlacedLogTracker.isPlayerPlaced(block(0, -1, 0)));
        assertFalse(PlayerPlacedLogTracker.isPlayerPlaced(block(0, 0, 1)));
    }
}
