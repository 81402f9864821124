/*
 * Holds the table and column names that the storage code splices into its SQL, plus the static
 * KENTAUR handle that MySQLHandler uses for every query. setup must run once before any database
 * access, because KENTAUR stays null until it is assigned there. The connection test and all
 * CREATE statements report failures through Utils.catchEx instead of throwing, so setup always
 * returns even if the database cannot be reached.
 */
package eu.dradavel.messagesapi.storage.database;

import eu.dradavel.messagesapi.MessagesAPI;
import eu.dradavel.messagesapi.utils.Utils;

import java.sql.Statement;

/**
 * Builds the shared KENTAUR database from config.yml, then creates the user, message, nation and
 * group tables if they do not exist yet.
 */
public class DatabaseSettings {

    /**
     * Static and replaced on every setup call, so all users of the class share the most recent
     * instance.
     */
    public static Database KENTAUR;
    private MessagesAPI plugin;

    public void setup() {

        plugin = MessagesAPI.getInstance();

        // The address joins the configured host and port with a colon: host "localhost" and port
        // 3306 give "localhost:3306".
        KENTAUR = new Database(
                plugin.getFilesManager().getConfig("config.yml").getString("database.host") + ":" + plugin.getFilesManager().getConfig("config.yml").getString("database.port"),
                plugin.getFilesManager().getConfig("config.yml").getString("database.user"),
                plugin.getFilesManager().getConfig("config.yml").getString("database.password"),
                plugin.getFilesManager().getConfig("config.yml").getString("database.database"));

        try {
            // A failed test is only reported; setup still goes on to the table creation below.
            KENTAUR.testConnection();
        } catch (Exception ex) {
            Utils.catchEx(ex);
        }

        // Try-with-resources closes the Statement after the CREATE statements, even when one of
        // them throws.
        try(Statement statement = KENTAUR.getConnection().createStatement()) {

            // uuid is the primary key, so each player has at most one row.
            statement.executeUpdate(
                    "CREATE TABLE IF NOT EXISTS `" + TABLE_USERS + "` (" +
                            "`" + TABLE_USERS_UUID + "` varchar(200) NOT NULL PRIMARY KEY, " +
                            "`" + TABLE_USERS_NAME + "` varchar(200), " +
                            "`" + TABLE_USERS_NATION + "` varchar(200), " +
                            "`" + TABLE_USERS_GENDER + "` varchar(32)" +
                            ")"
            );

            // The nation and gender column names come from the user constants; their values match
            // TABLE_MESSAGES_NATION and TABLE_MESSAGES_GENDER, which MySQLHandler uses to write
            // and read this table.
            statement.executeUpdate(
                    "CREATE TABLE IF NOT EXISTS `" + TABLE_MESSAGES + "` (" +
                            "`" + TABLE_MESSAGES_ID + "` int(32) NOT NULL PRIMARY KEY AUTO_INCREMENT, " +
                            "`" + TABLE_MESSAGES_NAME + "` varchar(200), " +
                            "`" + TABLE_MESSAGES_MSG + "` varchar(350), " +
                            "`" + TABLE_USERS_NATION + "` varchar(42), " +
                            "`" + TABLE_USERS_GENDER + "` varchar(42)" +
                            ")"
            );

            statement.executeUpdate(
                    "CREATE TABLE IF NOT EXISTS `" + TABLE_NATIONS + "` (" +
                            "`" + TABLE_NATIONS_ID + "` int(32) NOT NULL PRIMARY KEY AUTO_INCREMENT, " +
                            "`" + TABLE_NATIONS_NAME + "` varchar(42), " +
                            "`" + TABLE_NATIONS_SHORTCUT + "` varchar(42)" +
                            ")"
            );

            // TABLE_RANKS resolves to msg_groups, and MySQLHandler.getRanks turns its rows into
            // Group objects.
            statement.executeUpdate(
                    "CREATE TABLE IF NOT EXISTS `" + TABLE_RANKS + "` (" +
                            "`" + TABLE_RANKS_ID + "` int(32) NOT NULL PRIMARY KEY AUTO_INCREMENT, " +
                            "`" + TABLE_RANKS_NAME + "` varchar(200), " +
                            "`" + TABLE_RANKS_PREFIX + "` varchar(350), " +
                            "`" + TABLE_RANKS_NATION + "` varchar(42), " +
                            "`" + TABLE_RANKS_GENDER + "` varchar(42)" +
                            ")"
            );

        }catch (Exception ex) {
            // The first failing CREATE skips every CREATE after it in this block.
            Utils.catchEx(ex);
        }

    }

    /**
     * Static initializers run when the class loads, so these names are already set when setup uses
     * them, even though they are declared after it.
     */
    public static String TABLE_USERS = "msg_users";
    public static String TABLE_USERS_UUID = "uuid";
    public static String TABLE_USERS_NAME = "name";
    public static String TABLE_USERS_NATION = "nation";
    public static String TABLE_USERS_GENDER = "gender";

    public static String TABLE_NATIONS = "msg_nations";
    public static String TABLE_NATIONS_ID = "id";
    public static String TABLE_NATIONS_NAME = "name";
    public static String TABLE_NATIONS_SHORTCUT = "shortcut";

    public static String TABLE_RANKS = "msg_groups";
    public static String TABLE_RANKS_ID = "id";
    public static String TABLE_RANKS_NAME = "name";
    public static String TABLE_RANKS_PREFIX = "prefix";
    public static String TABLE_RANKS_NATION = "nation";
    public static String TABLE_RANKS_GENDER = "gender";

    public static String TABLE_MESSAGES = "msg_messages";
    public static String TABLE_MESSAGES_ID = "id";
    public static String TABLE_MESSAGES_NAME = "name";
    public static String TABLE_MESSAGES_MSG = "message";
    public static String TABLE_MESSAGES_GENDER = "gender";
    public static String TABLE_MESSAGES_NATION = "nation";

}
