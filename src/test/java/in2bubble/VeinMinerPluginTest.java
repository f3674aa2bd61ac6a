package in2bubble;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import in2bubble.logic.PlayerPlacedLogTracker;

import java.io.InputStream;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

class VeinMinerPluginTest {
    @TempDir
    Path folder;
    TestServer s;

    @BeforeEach
    void start() throws ReflectiveOperationException {
        s = new TestServer(folder);
    }

    @AfterEach
    void stop() {
        s.close();
    }

    @Test
    void enablesWithDefaultConfigAndAnswersTheCommand() throws Exception {
        assertTrue(s.printed("[INFO] [VeinMiner] All-in-One VeinMiner & TreeFeller Plugin Enabled! (in2bubble)"));
        try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            assertEquals(new Yaml().load(defaults), s.config());
        }
        s.play("console veinminer");
        assertTrue(s.printed("[CONSOLE] Only players can open the interactive config menu."));
    }

    @Test
    void menuOpensFiveTicksAfterJoiningWhileStillOnline() {
        s.play("join bob", "tick 4");
        assertEquals(0, s.printedStarting("[bob]"));
        s.play("tick 1");
        assertTrue(s.printed("You must be an OP or have Admin"));

        s.play("join carol", "quit carol", "tick 5");
        assertEquals(0, s.printedStarting("[carol]"));
    }

    @Test
    void plainOreBreakGetsVanillaExperienceButNotWithSilkTouch() {
        s.play("join alice", "hold alice IRON_PICKAXE", "set 0 60 0 DIAMOND_ORE", "break alice 0 60 0");
        assertTrue(s.printed("drop 1 DIAMOND at 0.5 60.5 0.5"));
        String orb = s.lines.stream().filter(line -> line.startsWith("orb ")).findFirst().orElseThrow();
        int xp = Integer.parseInt(orb.split(" ")[1]);
        assertTrue(xp >= 3 && xp <= 7, orb);

        s.play("hold alice IRON_PICKAXE silk", "set 0 60 0 DIAMOND_ORE", "break alice 0 60 0");
        assertTrue(s.printed("drop 1 DIAMOND_ORE at 0.5 60.5 0.5"));
        assertEquals(0, s.printedStarting("orb "));
    }

    @Test
    void placedLogIsMarkedUntilBroken() {
        s.play("join alice", "place alice 0 60 0 OAK_LOG");
        assertTrue(PlayerPlacedLogTracker.isPlayerPlaced(s.block(0, 60, 0)));
        s.play("break alice 0 60 0", "set 0 60 0 OAK_LOG");
        assertFalse(PlayerPlacedLogTracker.isPlayerPlaced(s.block(0, 60, 0)));
    }

    @Test
    void onlyThePlacedOfTwoStackedLogsAtNegativeZIsMarked() {
        s.play("join alice", "set 0 64 -1 OAK_LOG", "place alice 0 65 -1 OAK_LOG");
        assertTrue(PlayerPlacedLogTracker.isPlayerPlaced(s.block(0, 65, -1)));
        assertFalse(PlayerPlacedLogTracker.isPlayerPlaced(s.block(0, 64, -1)));
    }
}
