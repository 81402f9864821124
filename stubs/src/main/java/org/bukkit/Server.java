/*
 * Test harness in place of a Bukkit server; it prints each console message and also keeps it in
 * consoleLog, and it takes its typed lines from tests or from standard input.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a Bukkit server, not the real one: it loads plug-in jars in the order given, keeps
 * the online players and ops, and takes typed lines: "join NAME", "quit NAME", "op NAME",
 * "NAME /command args", "/command args" (console) and "stop".
 */
public class Server {

    private final File root;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final PluginManager pluginManager = new PluginManager();
    private final List<String> consoleLog = new ArrayList<>();
    private final CommandSender console = message -> {
        System.out.println(message);
        consoleLog.add(message);
    };
    private ClassLoader loader = Server.class.getClassLoader();

    public Server(File root) {
        this.root = root;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        for (String jar : args) {
            server.load(new File(jar));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                server.run(line);
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
        server.stop();
        System.exit(0);
    }

    /**
     * Loads a plug-in jar (or classes folder) from its plugin.yml, with plugins/NAME as its data
     * folder, and enables it. Each jar sees the classes of the jars loaded before it.
     */
    public JavaPlugin load(File jar) throws Exception {
        URLClassLoader jarLoader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, loader);
        loader = jarLoader;
        PluginDescriptionFile description;
        try (InputStream in = jarLoader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, jarLoader).getDeclaredConstructor().newInstance();
        File dataFolder = new File(root, "plugins/" + description.getName());
        dataFolder.getParentFile().mkdirs();
        plugin.init(this, description, dataFolder);
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    /**
     * Runs one typed line other than "stop".
     */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("join") && words.length == 2) {
            join(words[1]);
        } else if (words[0].equals("quit") && words.length == 2) {
            quit(words[1]);
        } else if (words[0].equals("op") && words.length == 2) {
            ops.add(words[1]);
        } else if (words[0].startsWith("/")) {
            command(console, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
        } else if (words.length > 1 && words[1].startsWith("/") && online.containsKey(words[0])) {
            command(online.get(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
        } else if (!words[0].isEmpty()) {
            console.sendMessage("Unknown line (is the player online?): " + line);
        }
    }

    private void command(CommandSender sender, String label, String[] args) {
        for (JavaPlugin plugin : plugins) {
            for (PluginCommand command : plugin.getDescription().getCommands()) {
                if (command.matches(label)) {
                    command.execute(sender, label, args);
                    return;
                }
            }
        }
        sender.sendMessage("Unknown command: /" + label);
    }

    public Player join(String name) {
        Player player = new Player(name, ops);
        online.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(String name) {
        Player player = online.get(name);
        if (player == null) return;
        pluginManager.callEvent(new PlayerQuitEvent(player));
        online.remove(name);
    }

    /**
     * Disables every plug-in, in load order.
     */
    public void stop() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(online.values());
    }

    /**
     * An exact, case-sensitive lookup in this stub; Bukkit's getPlayer ignores case and also
     * accepts a name prefix.
     */
    public Player getPlayer(String name) {
        return online.get(name);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /**
     * Every line sent to the console sender so far.
     */
    public List<String> getConsoleLog() {
        return consoleLog;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
