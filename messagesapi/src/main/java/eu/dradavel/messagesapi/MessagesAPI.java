/*
 * Bukkit plugin main class that starts the messaging service on enable and holds the shared
 * objects that the rest of the plugin reaches through the static getInstance. onEnable runs in a
 * fixed order: it loads config.yml, reads the storage mode, and prepares either MySQL or YAML
 * storage along with the matching handler. It then builds the four controllers and registers the
 * join listener and the command executors. Finally it adds a user for each player already online.
 * Any other class reaches these controllers only through the getters here.
 */
package eu.dradavel.messagesapi;

import eu.dradavel.messagesapi.commands.DefaultCommand;
import eu.dradavel.messagesapi.controller.GroupsController;
import eu.dradavel.messagesapi.controller.MessagesController;
import eu.dradavel.messagesapi.controller.NationsController;
import eu.dradavel.messagesapi.controller.UsersController;
import eu.dradavel.messagesapi.listeners.PlayerJoinListener;
import eu.dradavel.messagesapi.storage.database.DatabaseSettings;
import eu.dradavel.messagesapi.storage.database.MySQLHandler;
import eu.dradavel.messagesapi.storage.yaml.StorageController;
import eu.dradavel.messagesapi.utils.FilesManager;
import eu.dradavel.messagesapi.utils.Options;
import eu.dradavel.messagesapi.utils.Utils;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main class
 */
public class MessagesAPI extends JavaPlugin {

    /**
     * Static handle that getInstance returns. It is null until onEnable runs.
     */
    private static MessagesAPI instance;

    private NationsController nationsController;
    private GroupsController groupsController;
    private MessagesController messagesController;
    private UsersController usersController;
    private FilesManager filesManager;

    /**
     * Set from config on each enable. It selects which storage handler is created and what isMysql
     * reports.
     */
    private boolean mysql = false;
    private MySQLHandler mysqlHandler;
    private StorageController storageController;

    @Override
    public void onEnable() {
        Utils.sendConsoleMessage("&a[MessagesAPI] INFO: Enabling MessagesAPI v" + getDescription().getVersion());
        // The instance is set before anything else, because DefaultCommand and CommandsController
        // call getInstance in their constructors during registerCommands.
        instance = this;

        loadFiles();

        // The defaults passed to setUpFile in loadFiles give the storage option the value "yaml".
        // Any value other than "mysql", in any letter case, selects YAML storage.
        mysql = getConfig().getString(Options.STORAGE).equalsIgnoreCase("mysql");

        if(mysql){
            Utils.sendConsoleMessage("&a[MessagesAPI] INFO: Using MySQL data storage");
            loadMysql();
        } else {
            Utils.sendConsoleMessage("&a[MessagesAPI] INFO: Using YAML data storage");
            loadFileStorage();
        }

        // Only the handler for the chosen mode is created here. The getter for the other mode is
        // not reassigned.
        if(mysql){
            mysqlHandler = new MySQLHandler();
        } else {
            storageController = new StorageController();
        }

        // Controllers are built after storage is prepared. registerUsers, below, needs the users
        // controller to exist.
        loadControllers();

        registerListeners();
        registerCommands();
        registerUsers();
    }

    @Override
    public void onDisable() {
        Utils.sendConsoleMessage("&c[MessagesAPI] INFO: Disabling MessagesAPI v" + getDescription().getVersion());
    }

    /**
     * Registers all online users into the controller upon enabling
     */
    public void registerUsers() {
        try {
            // The first exception thrown for any player ends the loop, so later players are not
            // added. Only a console error is logged.
            for (Player player : Bukkit.getOnlinePlayers()) {
                getUsersController().newUser(player);
            }
        } catch (Exception ex) {
            Utils.sendConsoleMessage("&c[MessagesAPI] ERROR: Internal error occured, we recommend to NOT USE reload!");
        }
    }

    /**
     * Register all commands from the plugin.yml file
     */
    public void registerCommands() {
        // Each command gets its own DefaultCommand, and each of those holds its own
        // CommandsController. DefaultCommand tells the commands apart by command name.
        getCommand(Options.CMD).setExecutor(new DefaultCommand());
        getCommand(Options.CMD_NATION).setExecutor(new DefaultCommand());
        getCommand(Options.CMD_GENDER).setExecutor(new DefaultCommand());
        getCommand(Options.CMD_NATIONS).setExecutor(new DefaultCommand());
    }

    /**
     * Register all listeners
     */
    public void registerListeners() {
        this.getServer().getPluginManager().registerEvents(new PlayerJoinListener(), this);
    }

    /**
     * Loads and sets up configuration file
     */
    public void loadFiles() {
        Utils.sendConsoleMessage("&e[MessagesAPI] FILES: Loading configuration file (config.yml) ...");

        if (!getDataFolder().exists()) {
            getDataFolder().mkdir();
        }

        filesManager = new FilesManager();

        // Parent keys such as "database" get an empty value so their nested keys sit under them.
        // The same pattern is used in loadFileStorage.
        HashMap<String, String> dbDefaults = new HashMap<String, String>();
        dbDefaults.put(Options.STORAGE, "yaml");
        dbDefaults.put("database", "");
        dbDefaults.put("database.host", "localhost");
        dbDefaults.put("database.port", "3306");
        dbDefaults.put("database.database", "db");
        dbDefaults.put("database.user", "root");
        dbDefaults.put("database.password", "pass12345");
        filesManager.setUpFile("config.yml", true, dbDefaults);
    }

    /**
     * Sets up the MySQL database
     */
    public void loadMysql() {
        DatabaseSettings dbSettings = new DatabaseSettings();
        dbSettings.setup();
    }

    /**
     * Loads YAML storage files (nations.yml, players.yml, messages.yml, groups.yml)
     */
    public void loadFileStorage() {
        Utils.sendConsoleMessage("&e[MessagesAPI] FILES: Loading storage files ...");

        // This repeats the folder check from loadFiles, so this method also works when called on
        // its own.
        if (!this.getDataFolder().exists()) {
            this.getDataFolder().mkdir();
        }

        HashMap<String, String> ntDefaults = new HashMap<String, String>();
        ntDefaults.put("nations", "");
        filesManager.setUpFile("nations.yml", true, ntDefaults);

        HashMap<String, String> plDefaults = new HashMap<String, String>();
        plDefaults.put("players", "");
        filesManager.setUpFile("players.yml", true, plDefaults);

        // The default message path nests the message name, a key "en" and the gender key BOTH
        // under "messages".
        HashMap<String, String> msgDefaults = new HashMap<String, String>();
        msgDefaults.put("messages", "");
        msgDefaults.put("messages.NO_PERMISSION", "");
        msgDefaults.put("messages.NO_PERMISSION.en", "");
        msgDefaults.put("messages.NO_PERMISSION.en.BOTH", "&fYou don't have enough permissions!");
        filesManager.setUpFile("messages.yml", true, msgDefaults);

        HashMap<String, String> grDefaults = new HashMap<String, String>();
        grDefaults.put("groups", "");
        filesManager.setUpFile("groups.yml", true, grDefaults);
    }

    /**
     * Loads controllers
     */
    public void loadControllers() {
        nationsController = new NationsController();
        groupsController = new GroupsController();
        messagesController = new MessagesController();
        usersController = new UsersController();
    }

    public static MessagesAPI getInstance() {
        return instance;
    }

    public MessagesController getMessagesController() {
        return messagesController;
    }

    /**
     * Reflects the storage option read during the last onEnable.
     */
    public boolean isMysql() {
        return mysql;
    }

    public FilesManager getFilesManager() {
        return filesManager;
    }

    public MySQLHandler getMysqlHandler() {
        return mysqlHandler;
    }

    public StorageController getStorageController() {
        return storageController;
    }

    public NationsController getNationsController() {
        return nationsController;
    }

    public GroupsController getGroupsController() {
        return groupsController;
    }

    public UsersController getUsersController() {
        return usersController;
    }
}
