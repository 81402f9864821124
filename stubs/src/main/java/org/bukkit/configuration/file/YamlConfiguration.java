package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Stand-in for Bukkit's YamlConfiguration: reads a YAML file through SnakeYAML, keys as strings.
 */
public class YamlConfiguration extends FileConfiguration {

    /**
     * A missing or unreadable file gives an empty configuration, with the reason on the console.
     */
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            Object loaded = withStringKeys(new Yaml().load(reader));
            if (loaded instanceof Map) {
                configuration.values.putAll((Map<String, Object>) loaded);
            }
        } catch (IOException | YAMLException ex) {
            System.out.println("Cannot load " + file + ": " + ex);
        }
        return configuration;
    }

    private static Object withStringKeys(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> section = new LinkedHashMap<>();
        ((Map<?, ?>) value).forEach((key, child) -> section.put(String.valueOf(key), withStringKeys(child)));
        return section;
    }
}
