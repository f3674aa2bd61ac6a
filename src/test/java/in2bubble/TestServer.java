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
import org.yaml.snakeyaml.Yaml;

/**
 * Starts the stand-in server with the plugin loaded as its server loads it, plays console actions
 * and keeps what the server prints.
 */
final class TestServer implements AutoCloseable {
    final List<String> lines = new ArrayList<>();
    final Server server;
    private final ServerConsole console;
    private final Path folder;

    TestServer(Path folder) throws ReflectiveOperationException {
        this.folder = folder;
        server = new Server(folder.toFile(), lines::add);
        server.start();
        console = new ServerConsole(server);
    }

    /**
     * Forgets what was printed before, then plays the actions.
     */
    List<String> play(String... actions) {
        lines.clear();
        for (String action : actions) {
            console.execute(action);
        }
        return lines;
    }

    boolean printed(String part) {
        return lines.stream().anyMatch(line -> line.contains(part));
    }

    long printedStarting(String start) {
        return lines.stream().filter(line -> line.startsWith(start)).count();
    }

    Block block(int x, int y, int z) {
        return server.getWorld().getBlockAt(x, y, z);
    }

    ItemStack held(String player) {
        return server.getPlayer(player).getInventory().getItemInMainHand();
    }

    Path configFile() {
        return folder.resolve("plugins/VeinMiner/config.yml");
    }

    Map<String, Object> config() throws IOException {
        return new Yaml().load(Files.readString(configFile()));
    }

    @Override
    public void close() {
        server.stop();
    }
}
