// Stand-in for Bukkit's CommandSender, part of the plain Minecraft server stand-in in stubs/.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
