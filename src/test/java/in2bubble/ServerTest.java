/*
 * Shared base for the plugin tests: every test gets a new temporary folder and a new Server whose
 * every line goes into lines. The helpers then query the world, the held items and the config file
 * written under that folder.
 */
package in2bubble;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.ServerConsole;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/**
 * Starts the stand-in server with the plugin loaded as its server loads it, plays console actions
 * and keeps what the server prints.
 */
abstract class ServerTest {
    final List<String> lines = new ArrayList<>();
    /**
     * A new folder per test, so each test begins with the default config file.
     */
    @TempDir
    Path folder;
    Server server;
    private ServerConsole console;

    @BeforeEach
    void startServer() throws ReflectiveOperationException {
        server = new Server(folder.toFile(), lines::add);
        server.start();
        console = new ServerConsole(server);
    }

    @AfterEach
    void stopServer() {
        // Stopping the server runs the plugin's onDisable.
        server.stop();
    }

    /**
     * Forgets what was printed before, then plays the actions.
     */
    List<String> play(String... actions) {
        // Clearing here means printed and printedStarting see only the lines from the latest play.
        lines.clear();
        for (String action : actions) {
            console.execute(action);
        }
        // The list returned is the live one that later actions keep filling.
        return lines;
    }

    boolean printed(String part) {
        return lines.stream().anyMatch(line -> line.contains(part));
    }

    long printedStarting(String start) {
        return lines.stream().filter(line -> line.startsWith(start)).count();
    }

    /**
     * The experience of the first orb printed.
     */
    int orbExperience() {
        // Parses the second space-separated word of the line; with no orb line, orElseThrow fails
        // the test.
        return Integer.parseInt(lines.stream().filter(line -> line.startsWith("orb ")).findFirst().orElseThrow().split(" ")[1]);
    }

    Block block(int x, int y, int z) {
        return server.getWorld().getBlockAt(x, y, z);
    }

    ItemStack held(String player) {
        return server.getPlayer(player).getInventory().getItemInMainHand();
    }

    Path configFile() {
        // Server.start puts the data folder at plugins/<plugin name> under folder.
        return folder.resolve("plugins/VeinMiner/config.yml");
    }

    Map<String, Object> config() throws IOException {
        return new Yaml().load(Files.readString(configFile()));
    }
}
