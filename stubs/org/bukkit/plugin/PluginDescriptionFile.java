// Stand-in for Bukkit's PluginDescriptionFile, part of the plain Minecraft server stand-in in
// stubs/: what plugin.yml says of the plugin.
package org.bukkit.plugin;

public record PluginDescriptionFile(String name, String version, String main) {
    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
