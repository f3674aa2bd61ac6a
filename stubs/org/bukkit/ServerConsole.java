// The stand-in server's console, part of the plain Minecraft server stand-in in stubs/: it starts
// the server with the plugin and plays one action a line from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class ServerConsole {
    private static final String[] USAGE = {
        "join NAME [op]", "quit NAME", "hold NAME MATERIAL [damage=N] [silk] [unbreakable]", "sneak NAME on|off",
        "difficulty PEACEFUL|EASY|NORMAL|HARD", "set X Y Z MATERIAL", "fill X1 Y1 Z1 X2 Y2 Z2 MATERIAL",
        "place NAME X Y Z MATERIAL", "break NAME X Y Z", "cmd NAME LINE", "console LINE", "tick [N]",
        "count MATERIAL", "status NAME", "stop"
    };

    private final Server server;

    public ServerConsole(Server server) {
        this.server = server;
    }

    /**
     * Starts the server in the folder given (target/server when none), plays standard input and
     * stops the server at stop or at the end of input.
     */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 0 ? args[0] : "target/server"), System.out::println);
        server.start();
        ServerConsole console = new ServerConsole(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && console.execute(line)) {
            continue;
        }
        server.stop();
    }

    /**
     * Plays one action, answering a wrong line with its usage; false once the action is stop.
     */
    public boolean execute(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "": break;
                case "join": server.join(words[1], words.length > 2 && words[2].equals("op")); break;
                case "quit": server.quit(words[1]); break;
                case "hold": hold(server.getPlayer(words[1]), words); break;
                case "sneak": server.getPlayer(words[1]).setSneaking(onOff(words[2])); break;
                case "difficulty": server.getWorld().setDifficulty(Difficulty.valueOf(words[1].toUpperCase(Locale.ROOT))); break;
                case "set": fill(words, 1, 1, words[4]); break;
                case "fill": fill(words, 1, 4, words[7]); break;
                case "place": server.getPlayer(words[1]); server.placeBlock(block(words, 2), material(words[5])); break;
                case "break": server.breakBlock(server.getPlayer(words[1]), block(words, 2)); break;
                case "cmd": server.dispatch(server.getPlayer(words[1]), line.trim().split("\\s+", 3)[2]); break;
                case "console": server.dispatch(server.getConsoleSender(), line.trim().split("\\s+", 2)[1]); break;
                case "tick": server.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1); break;
                case "count": server.print("count " + material(words[1]) + ": " + server.getWorld().count(material(words[1]))); break;
                case "status": status(server.getPlayer(words[1])); break;
                case "stop": return false;
                default: throw new IllegalArgumentException();
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            server.print("usage: " + usage(words[0]));
        }
        return true;
    }

    private static String usage(String action) {
        for (String usage : USAGE) {
            if (usage.startsWith(action + " ") || usage.equals(action)) {
                return usage;
            }
        }
        return String.join(" | ", USAGE);
    }

    private static boolean onOff(String word) {
        if (!word.equals("on") && !word.equals("off")) {
            throw new IllegalArgumentException(word);
        }
        return word.equals("on");
    }

    private static Material material(String name) {
        return Material.valueOf(name.toUpperCase(Locale.ROOT));
    }

    private Block block(String[] words, int from) {
        return server.getWorld().getBlockAt(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    /**
     * Sets every block in the box between the corners that start at words[first] and words[second].
     */
    private void fill(String[] words, int first, int second, String materialName) {
        Block a = block(words, first);
        Block b = block(words, second);
        Material type = material(materialName);
        for (int x = Math.min(a.getX(), b.getX()); x <= Math.max(a.getX(), b.getX()); x++) {
            for (int y = Math.min(a.getY(), b.getY()); y <= Math.max(a.getY(), b.getY()); y++) {
                for (int z = Math.min(a.getZ(), b.getZ()); z <= Math.max(a.getZ(), b.getZ()); z++) {
                    server.getWorld().setType(x, y, z, type);
                }
            }
        }
    }

    private void hold(Player player, String[] words) {
        ItemStack item = new ItemStack(material(words[2]));
        ItemMeta meta = item.getItemMeta();
        for (int i = 3; i < words.length; i++) {
            if (words[i].startsWith("damage=")) {
                // This stub's ItemMeta carries setDamage itself, while Bukkit's ItemMeta has none,
                // and damage there is set only after a cast to Damageable.
                meta.setDamage(Integer.parseInt(words[i].substring("damage=".length())));
            } else if (words[i].equals("silk")) {
                item.addUnsafeEnchantment(Enchantment.SILK_TOUCH, 1);
            } else if (words[i].equals("unbreakable")) {
                meta.setUnbreakable(true);
            } else {
                throw new IllegalArgumentException(words[i]);
            }
        }
        item.setItemMeta(meta);
        player.getInventory().setItemInMainHand(item);
    }

    private void status(Player player) {
        ItemStack held = player.getInventory().getItemInMainHand();
        server.print(String.format(Locale.ROOT, "status %s: %s damage %d, exhaustion %.3f",
                player.getName(), held.getType(), held.getItemMeta().getDamage(), player.getExhaustion()));
    }
}
