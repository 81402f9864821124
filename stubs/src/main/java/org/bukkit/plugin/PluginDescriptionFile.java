/*
 * A missing name, version or main becomes the text "null", where Bukkit throws; a lone string
 * alias is dropped, where Bukkit keeps it.
 */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's PluginDescriptionFile: name, version, main class and commands (with their
 * aliases) read from plugin.yml.
 */
public class PluginDescriptionFile {

    private final String name;
    private final String version;
    private final String main;
    private final List<PluginCommand> commands = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> yaml = new Yaml().load(stream);
        name = String.valueOf(yaml.get("name"));
        version = String.valueOf(yaml.get("version"));
        main = String.valueOf(yaml.get("main"));
        Map<String, Object> commandMap = (Map<String, Object>) yaml.getOrDefault("commands", Map.of());
        commandMap.forEach((command, options) -> {
            Object aliases = options instanceof Map ? ((Map<String, Object>) options).get("aliases") : null;
            commands.add(new PluginCommand(command, aliases instanceof List ? (List<String>) aliases : List.of()));
        });
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public List<PluginCommand> getCommands() {
        return commands;
    }
}
