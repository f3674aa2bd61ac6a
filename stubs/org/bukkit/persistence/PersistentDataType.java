// Stand-in for Bukkit's PersistentDataType, part of the plain Minecraft server stand-in in stubs/.
package org.bukkit.persistence;

public record PersistentDataType<T>(Class<T> type) {
    public static final PersistentDataType<byte[]> BYTE_ARRAY = new PersistentDataType<>(byte[].class);
}
