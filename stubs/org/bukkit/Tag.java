// Stand-in for Bukkit's block tags, part of the plain Minecraft server stand-in in stubs/: a tag
// holds the materials whose names end in one of its suffixes.
package org.bukkit;

public final class Tag {
    public static final Tag LOGS = new Tag("_LOG", "_WOOD", "_STEM");
    public static final Tag LEAVES = new Tag("_LEAVES");

    private final String[] suffixes;

    private Tag(String... suffixes) {
        this.suffixes = suffixes;
    }

    public boolean isTagged(Material material) {
        for (String suffix : suffixes) {
            if (material.name().endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
