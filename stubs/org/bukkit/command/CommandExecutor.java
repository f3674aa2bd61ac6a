// Stand-in for Bukkit's CommandExecutor, part of the plain Minecraft server stand-in in stubs/.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
