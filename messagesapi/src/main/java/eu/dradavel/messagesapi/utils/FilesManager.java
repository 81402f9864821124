/*
 * Keeps loaded YAML files from the plugin data folder and lets callers read or write them by file
 * name. setUpFile must run first for a name: it creates the folder and file if missing, fills in
 * absent default keys, saves, and records the configuration with its File. After that, getConfig
 * and getConfigFile find entries by a case-insensitive scan of file names, and setValue updates a
 * key and saves at once.
 */
package eu.dradavel.messagesapi.utils;

import eu.dradavel.messagesapi.MessagesAPI;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FilesManager {

    private MessagesAPI plugin = MessagesAPI.getInstance();
    /**
     * Maps each loaded configuration to its file. Lookups scan the values by file name, so calling
     * setUpFile twice for one name leaves two entries, and a lookup returns whichever the scan
     * meets first.
     */
    private HashMap<FileConfiguration, File> configs = new HashMap<>();

    public FilesManager() {
    }

    /**
     * Defaults are applied only when exactly one map is passed; with none or several, the file is
     * loaded as it is. Keys that already exist are never overwritten, so values already in the
     * file survive.
     */
    public void setUpFile(String fileName, boolean print, HashMap<String, String> ... defaults) {
        if (!plugin.getDataFolder().exists()) plugin.getDataFolder().mkdir();

        File file = new File(plugin.getDataFolder(), fileName);
        if (!file.exists()) {
            try {
                Utils.sendConsoleMessage("&c[MessagesAPI] FILES: "+fileName+" is missing, creating a new one...");
                file.createNewFile();
            } catch (Exception ex) {
                Utils.catchEx(ex);
            }
        }
        FileConfiguration configuration = YamlConfiguration.loadConfiguration(file);
        if (defaults.length == 1) for (Map.Entry<String, String> entry: defaults[0].entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!configuration.contains(key)) configuration.set(key, value);
        }
        try {
            configuration.save(file);
            // The entry is registered only after a successful save. If saving throws, later
            // getConfig calls for this name return null.
            configs.put(configuration, file);
            if (print) Utils.sendConsoleMessage("&e[MessagesAPI] FILES: Files "+fileName+" loaded!");
        } catch (Exception ex) {
            Utils.sendConsoleMessage("&c[MessagesAPI] FILES: An error occured while saving the file !");
            Utils.catchEx(ex);
        }
    }

    /**
     * Returns false when the file was not set up, when key or value is null, or when saving fails.
     * On success the whole file is rewritten, so every call costs a full save.
     */
    public boolean setValue(String name, String key, String value)  {
        if (getConfig(name) == null) return false;
        if (getConfigFile(name) == null) return false;
        if (key != null && value != null) {
            try {
                getConfig(name).set(key, value);
                getConfig(name).save(getConfigFile(name));
                return true;
            } catch (Exception ex) {
                Utils.sendConsoleMessage("&c[MessagesAPI] FILES: Error occured while saving files!");
                Utils.catchEx(ex);
                return false;
            }
        }
        return false;
    }

    @SuppressWarnings("Duplicates")
    public FileConfiguration getConfig(String name) {
        for (Map.Entry<FileConfiguration, File> entry: configs.entrySet()) {
            FileConfiguration key = entry.getKey();
            File value = entry.getValue();
            if (value.getName().equalsIgnoreCase(name)) return key;
        }
        return null;
    }

    @SuppressWarnings("Duplicates")
    public File getConfigFile(String name) {
        for (Map.Entry<FileConfiguration, File> entry: configs.entrySet()) {
            File value = entry.getValue();
            if (value.getName().equalsIgnoreCase(name)) return value;
        }
        return null;
    }

    public HashMap<FileConfiguration, File> getConfigs() {
        return configs;
    }

    public void setConfigs(HashMap<FileConfiguration, File> configs) {
        this.configs = configs;
    }
}
