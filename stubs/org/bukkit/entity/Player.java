// Stand-in for Bukkit's Player, part of the plain Minecraft server stand-in in stubs/: chat,
// clickable components and sounds a player gets are printed as "[NAME] ...".
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public final class Player implements CommandSender {
    /**
     * Clickable chat components, from Spigot's API.
     */
    public final class Spigot {
        public void sendMessage(BaseComponent component) {
            Player.this.sendMessage(component.toPlainText());
            printClicks(component);
        }

        private void printClicks(BaseComponent component) {
            if (component.getClickEvent() != null) {
                print("  click " + ChatColor.stripColor(component.toPlainText()).trim() + " -> " + component.getClickEvent().getValue());
            }
            if (component.getExtra() != null) {
                component.getExtra().forEach(this::printClicks);
            }
        }
    }

    private final String name;
    private final boolean op;
    private final Location location;
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean online = true;
    private boolean sneaking;
    private float exhaustion;

    public Player(String name, boolean op, Location location) {
        this.name = name;
        this.op = op;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        // The UUID comes from the name alone, so one name always gets one UUID; Bukkit uses the
        // player's account UUID.
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /**
     * Ops hold every permission, others those whose plugin.yml default is true.
     */
    public boolean hasPermission(String permission) {
        return op || Bukkit.getServer().isDefaultPermission(permission);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public float getExhaustion() {
        return exhaustion;
    }

    public void setExhaustion(float exhaustion) {
        this.exhaustion = exhaustion;
    }

    /**
     * Blank lines, which only scroll the chat, are not printed.
     */
    @Override
    public void sendMessage(String message) {
        String text = ChatColor.stripColor(message);
        if (!text.isBlank()) {
            print(text);
        }
    }

    public void playSound(Location at, Sound sound, float volume, float pitch) {
        // This ignores location, volume and pitch and prints only the sound, where Bukkit plays it
        // to the player as given.
        print("sound " + sound);
    }

    public Spigot spigot() {
        return new Spigot();
    }

    private void print(String text) {
        Bukkit.getServer().print("[" + name + "] " + text);
    }
}
