// Stand-in for Bukkit's YAML FileConfiguration, part of the plain Minecraft server stand-in in
// stubs/: the top-level keys of one YAML file, read and written with SnakeYAML, with the plugin
// jar's copy as defaults that a save writes in while copyDefaults is on.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public final class FileConfiguration {
    public static final class Options {
        private boolean copyDefaults;

        public Options copyDefaults(boolean copyDefaults) {
            this.copyDefaults = copyDefaults;
            return this;
        }
    }

    private final Map<String, Object> values;
    private final Map<String, Object> defaults;
    private final Options options = new Options();

    private FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
        this.values = values;
        this.defaults = defaults;
    }

    /**
     * A missing file reads as empty.
     */
    public static FileConfiguration load(File file, InputStream defaults) {
        try (Reader reader = file.exists() ? Files.newBufferedReader(file.toPath()) : Reader.nullReader();
                Reader defaultsReader = new InputStreamReader(defaults, StandardCharsets.UTF_8)) {
            return new FileConfiguration(read(reader), read(defaultsReader));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Map<String, Object> read(Reader reader) {
        Map<String, Object> map = new Yaml().load(reader);
        return map == null ? new LinkedHashMap<>() : new LinkedHashMap<>(map);
    }

    public Options options() {
        return options;
    }

    /**
     * Paths are whole top-level keys here, so a dotted path finds nothing, unlike Bukkit, which
     * walks into nested sections.
     */
    public boolean getBoolean(String path, boolean def) {
        return values.get(path) instanceof Boolean ? (Boolean) values.get(path) : def;
    }

    public int getInt(String path, int def) {
        return values.get(path) instanceof Number ? ((Number) values.get(path)).intValue() : def;
    }

    public String getString(String path, String def) {
        return values.get(path) != null ? values.get(path).toString() : def;
    }

    public boolean isList(String path) {
        return values.get(path) instanceof List;
    }

    public List<?> getList(String path) {
        return isList(path) ? (List<?>) values.get(path) : null;
    }

    public void set(String path, Object value) {
        if (value == null) {
            values.remove(path);
        } else {
            values.put(path, value);
        }
    }

    public void save(File file) {
        if (options.copyDefaults) {
            defaults.forEach(values::putIfAbsent);
        }
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try {
            Files.writeString(file.toPath(), new Yaml(dumper).dump(values));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
