// Stand-in for Bukkit's plugin command, part of the plain Minecraft server stand-in in stubs/: a
// command named in plugin.yml and the executor the plugin sets for it.
package org.bukkit.command;

public final class Command {
    private CommandExecutor executor;

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}
