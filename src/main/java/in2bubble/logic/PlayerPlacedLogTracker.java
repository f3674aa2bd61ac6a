/*
 * Records which log blocks players have placed. For each chunk, it stores a byte array of 8-byte
 * packed block coordinates in that chunk's persistent data container. init sets the shared static
 * key and registers the listener, so it must run before isPlayerPlaced, mark or unmark. Place and
 * break events for logs call mark and unmark. These read the array into a set, change it and write
 * it back, while isPlayerPlaced scans the raw bytes directly.
 */
package in2bubble.logic;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Chunk;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * 追踪Chunk中由玩家放置的木头。
 * 使用Bukkit原生PDC存储。
 * 
 * 坐标以紧凑的byte[]形式存储，每个方块占8字节。
 */
public class PlayerPlacedLogTracker implements Listener {

    /**
     * Shared by every static method; stays null until init runs.
     */
    private static NamespacedKey PDC_KEY;

    public static void init(JavaPlugin plugin) {
        PDC_KEY = new NamespacedKey(plugin, "player_placed_logs");
        plugin.getServer().getPluginManager().registerEvents(new PlayerPlacedLogTracker(), plugin);
    }

    /**
     * MONITOR with ignoreCancelled means only placements that survived all other handlers are
     * recorded, and this handler never alters the event.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        Block block = event.getBlockPlaced();
        if (ChainBreakerLogic.isLog(block.getType())) {
            mark(block);
        }
    }

    /**
     * Breaking any log calls unmark, which writes nothing when the block was never marked.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        if (ChainBreakerLogic.isLog(block.getType())) {
            unmark(block);
        }
    }

    public static boolean isPlayerPlaced(Block block) {
        Chunk chunk = block.getChunk();
        PersistentDataContainer pdc = chunk.getPersistentDataContainer();
        
        if (!pdc.has(PDC_KEY, PersistentDataType.BYTE_ARRAY)) return false;
        
        byte[] bytes = pdc.get(PDC_KEY, PersistentDataType.BYTE_ARRAY);
        if (bytes == null) return false;

        // Compares each 8-byte slot with the target's packed value and returns on the first match;
        // a missing key or empty array gives false.
        long targetHash = getBlockHash(block);
        for (int i = 0; i < bytes.length; i += 8) {
            long hash = getLong(bytes, i);
            if (hash == targetHash) return true;
        }
        return false;
    }

    public static void mark(Block block) {
        Chunk chunk = block.getChunk();
        PersistentDataContainer pdc = chunk.getPersistentDataContainer();
        
        Set<Long> hashes = getHashes(pdc);
        // add returns false for a block already marked, so a repeated mark skips the rewrite.
        if (hashes.add(getBlockHash(block))) {
            saveHashes(pdc, hashes);
        }
    }

    public static void unmark(Block block) {
        Chunk chunk = block.getChunk();
        PersistentDataContainer pdc = chunk.getPersistentDataContainer();
        
        Set<Long> hashes = getHashes(pdc);
        if (hashes.remove(getBlockHash(block))) {
            // Once the last entry goes, the key is removed instead of storing an empty array.
            if (hashes.isEmpty()) {
                pdc.remove(PDC_KEY);
            } else {
                saveHashes(pdc, hashes);
            }
        }
    }

    // 将方块坐标打包为一个long：x左移38位，y的低8位左移30位，z取y下方的低30位；
    // y的高4位异或进最高4位（同一Chunk内x的这几位相同），所以0到255的高度与旧数据一致
    private static long getBlockHash(Block block) {
        long x = block.getX() & 0x7FFFFFFFL;
        long y = block.getY() & 0xFFF;
        long z = block.getZ() & 0x3FFFFFFFL;
        // For x=1, y=64, z=2: y>>8 is 0, so nothing is XORed in, giving (1<<38) | (64<<30) | 2.
        // Bits of x above bit 25 are shifted out of the long.
        return ((x << 38) ^ ((y >> 8) << 60)) | ((y & 0xFF) << 30) | z;
    }

    private static Set<Long> getHashes(PersistentDataContainer pdc) {
        Set<Long> set = new HashSet<>();
        if (!pdc.has(PDC_KEY, PersistentDataType.BYTE_ARRAY)) return set;
        
        byte[] bytes = pdc.get(PDC_KEY, PersistentDataType.BYTE_ARRAY);
        if (bytes != null) {
            // Reading into a set drops repeated values; the array length is taken to be a multiple
            // of 8.
            for (int i = 0; i < bytes.length; i += 8) {
                set.add(getLong(bytes, i));
            }
        }
        return set;
    }

    private static void saveHashes(PersistentDataContainer pdc, Set<Long> hashes) {
        // Each hash takes 8 bytes in the set's iteration order, which lookups do not depend on.
        byte[] bytes = new byte[hashes.size() * 8];
        int i = 0;
        for (long hash : hashes) {
            putLong(bytes, i, hash);
            i += 8;
        }
        pdc.set(PDC_KEY, PersistentDataType.BYTE_ARRAY, bytes);
    }

    /**
     * Reads 8 bytes big-endian, so the first byte ends up in the top 8 bits; putLong writes the
     * same layout from the last byte backwards.
     */
    private static long getLong(byte[] b, int offset) {
        long result = 0;
        for (int i = 0; i < 8; i++) {
            result <<= 8;
            result |= (b[offset + i] & 0xFF);
        }
        return result;
    }

    private static void putLong(byte[] b, int offset, long value) {
        for (int i = 7; i >= 0; i--) {
            b[offset + i] = (byte) (value & 0xFF);
            value >>= 8;
        }
    }
}
