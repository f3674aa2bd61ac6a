// Stand-in for Bukkit's ChatColor, part of the plain Minecraft server stand-in in stubs/.
package org.bukkit;

public enum ChatColor {
    RED('c'),
    YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /**
     * Removes the section-sign colour and format codes.
     */
    public static String stripColor(String text) {
        return text.replaceAll("\u00A7[0-9a-fk-orA-FK-OR]", "");
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
