// Stand-in for a Minecraft server and Bukkit's Server, part of the plain stand-in in stubs/: one
// world, the players, the plugin that plugin.yml names, loaded as a server loads it, and a
// scheduler that moves only when ticked. Everything it shows is printed through one sink.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public final class Server {
    private final File folder;
    private final Consumer<String> out;
    private final World world = new World();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Set<String> defaultPermissions = new HashSet<>();
    private final CommandSender console = message -> print("[CONSOLE] " + ChatColor.stripColor(message));
    private JavaPlugin plugin;

    /**
     * The plugin's data folder will be plugins/NAME under folder.
     */
    public Server(File folder, Consumer<String> out) {
        this.folder = folder;
        this.out = out;
        // Each new Server replaces the static one, whereas Bukkit's own setServer throws when a
        // server is already set.
        Bukkit.setServer(this);
    }

    /**
     * Reads plugin.yml, creates its main class, hands it what a server does and enables it.
     */
    @SuppressWarnings("unchecked")
    public void start() throws ReflectiveOperationException {
        Map<String, Object> yml;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        PluginDescriptionFile description = new PluginDescriptionFile(
                String.valueOf(yml.get("name")), String.valueOf(yml.get("version")), String.valueOf(yml.get("main")));
        ((Map<String, Object>) yml.getOrDefault("commands", Map.of())).keySet().forEach(name -> commands.put(name, new Command()));
        ((Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of())).forEach((name, permission) -> {
            if (Boolean.TRUE.equals(permission.get("default"))) {
                defaultPermissions.add(name);
            }
        });
        plugin = (JavaPlugin) Class.forName(description.main()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(new File(folder, "plugins"), description.getName()), logger(description.getName()));
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
    }

    private Logger logger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }

    public void print(String line) {
        out.accept(line);
    }

    public World getWorld() {
        return world;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    public boolean isDefaultPermission(String permission) {
        return defaultPermissions.contains(permission);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /**
     * An unknown name throws here, whereas Bukkit's getPlayer returns null when no such player is
     * online.
     */
    public Player getPlayer(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return player;
    }

    public Player join(String name, boolean op) {
        Player player = new Player(name, op, new Location(world, 0.5, 64, 0.5));
        quit(name);
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(String name) {
        Player player = players.remove(name);
        if (player != null) {
            player.setOnline(false);
        }
    }

    /**
     * The block is set first, as a server does, so listeners see it; a cancelled place takes it back.
     */
    public void placeBlock(Block block, Material type) {
        Material old = block.getType();
        world.setType(block.getX(), block.getY(), block.getZ(), type);
        BlockPlaceEvent event = new BlockPlaceEvent(block);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            world.setType(block.getX(), block.getY(), block.getZ(), old);
        }
    }

    /**
     * The event carries no experience, so the plugin's top-up decides it; an uncancelled break
     * drops the block's items and one orb with the event's experience.
     */
    public void breakBlock(Player player, Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        block.breakNaturally(player.getInventory().getItemInMainHand());
        if (event.getExpToDrop() > 0) {
            world.spawn(block.getLocation().add(0.5, 0.5, 0.5), ExperienceOrb.class).setExperience(event.getExpToDrop());
        }
    }

    /**
     * Runs a command line, with or without its slash, as the sender typed it.
     */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        Command command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command.");
            return;
        }
        command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }
}
