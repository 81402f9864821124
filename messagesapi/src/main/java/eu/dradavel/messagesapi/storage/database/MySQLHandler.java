/*
 * Reads and writes the user, message, nation and group tables through the shared
 * DatabaseSettings.KENTAUR database, so DatabaseSettings.setup must have run first. Lookups and
 * updates mostly go through KENTAUR.query with values bound as parameters, and the connection is
 * closed right after each call. The three register methods and getMessages open the connection
 * themselves and work on raw JDBC statements. Rows become User, Message, Nation and Group objects:
 * stored gender strings are parsed with Gender.valueOf, and nation names are resolved through the
 * plugin's nations controller.
 */
package eu.dradavel.messagesapi.storage.database;

import eu.dradavel.messagesapi.MessagesAPI;
import eu.dradavel.messagesapi.model.Gender;
import eu.dradavel.messagesapi.model.Group;
import eu.dradavel.messagesapi.model.Message;
import eu.dradavel.messagesapi.model.Nation;
import eu.dradavel.messagesapi.model.User;
import eu.dradavel.messagesapi.utils.Utils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

public class MySQLHandler {

    private MessagesAPI plugin = MessagesAPI.getInstance();

    public boolean isRegistered(Player player) {

        String selectSQL = "SELECT * FROM `" + DatabaseSettings.TABLE_USERS + "` WHERE uuid = ?;";

        ArrayList<DBRow> rows = DatabaseSettings.KENTAUR.query(selectSQL, player.getUniqueId().toString());
        // The connection is closed after every read, so each call stands alone.
        DatabaseSettings.KENTAUR.closeConnection();

        // A player counts as registered when at least one row matches their UUID.
        return !rows.isEmpty();

    }

    public boolean isRegistered(String player) {

        String selectSQL = "SELECT * FROM `" + DatabaseSettings.TABLE_USERS + "` WHERE name = ?;";

        ArrayList<DBRow> rows = DatabaseSettings.KENTAUR.query(selectSQL,player);
        DatabaseSettings.KENTAUR.closeConnection();

        // Matches by stored name rather than UUID, so it works for players who are offline.
        return rows.size() > 0;

    }

    public Object getUniversal(String user, String collumn) {

        // The column name goes into the SQL text as given, so it must name a real column of the
        // users table. Only the user name is bound as a parameter.
        String selectSQL = "SELECT " + collumn + " FROM `" + DatabaseSettings.TABLE_USERS + "` WHERE name = ?;";

        ArrayList<DBRow> rows = DatabaseSettings.KENTAUR.query(selectSQL,user);
        DatabaseSettings.KENTAUR.closeConnection();

        // Null means no matching row. Otherwise only the first row is read.
        if (rows.isEmpty()) return null;
        return rows.get(0).getObject(collumn);

    }

    public Object getUniversal(User user, String collumn) {

        String selectSQL = "SELECT " + collumn + " FROM `" + DatabaseSettings.TABLE_USERS + "` WHERE uuid = ?;";

        ArrayList<DBRow> rows = DatabaseSettings.KENTAUR.query(selectSQL, user.getUuid().toString());
        DatabaseSettings.KENTAUR.closeConnection();

        if (rows.isEmpty()) return null;
        return rows.get(0).getObject(collumn);

    }

    public void setUniversal(User user, String collumn, Object value, boolean logged) {

        // value.toString() is called below, so value must not be null.
        String updateSQL = "UPDATE `" + DatabaseSettings.TABLE_USERS + "` SET " + collumn + " = ? WHERE uuid = ?;";

        DatabaseSettings.KENTAUR.query(updateSQL, value.toString(), user.getUuid().toString());
        DatabaseSettings.KENTAUR.closeConnection();

    }

    public User getUserBy(String collumn, String value) {

        String selectSQL = "SELECT * FROM `" + DatabaseSettings.TABLE_USERS + "` WHERE " + collumn + " = ?;";

        ArrayList<DBRow> rows = DatabaseSettings.KENTAUR.query(selectSQL, value);
        DatabaseSettings.KENTAUR.closeConnection();

        if (rows.isEmpty()) return null;

        // The User is built from the first row. The stored gender must spell a Gender constant
        // exactly, such as "MALE", or Gender.valueOf throws IllegalArgumentException. A malformed
        // uuid makes UUID.fromString throw. The second and last constructor arguments are left
        // null.
        return new User(
                rows.get(0).getString(DatabaseSettings.TABLE_USERS_NAME),
                null,
                UUID.fromString(rows.get(0).getString(DatabaseSettings.TABLE_USERS_UUID)),
                MessagesAPI.getInstance().getNationsController().getNationByName(rows.get(0).getString(DatabaseSettings.TABLE_USERS_NATION)),
                Gender.valueOf(rows.get(0).getString(DatabaseSettings.TABLE_USERS_GENDER)),
                null
        );

    }

    public User getUser(Player player) {
        // Looks the player up by UUID.
        return getUserBy(DatabaseSettings.TABLE_USERS_UUID, player.getUniqueId().toString());
    }

    public User getUser(String player) {
        // Looks the player up by name.
        return getUserBy(DatabaseSettings.TABLE_USERS_NAME, player);
    }

    public boolean registerUser(User user) {

        try {

            // The connection is opened here because this method uses getConnection directly
            // instead of query.
            DatabaseSettings.KENTAUR.openConnection();

            PreparedStatement statement = DatabaseSettings.KENTAUR.getConnection().prepareStatement(
                    "INSERT INTO `" + DatabaseSettings.TABLE_USERS + "` " +
                            "("+DatabaseSettings.TABLE_USERS_UUID+", "+DatabaseSettings.TABLE_USERS_NAME+", "+DatabaseSettings.TABLE_USERS_GENDER+", "+DatabaseSettings.TABLE_USERS_NATION+")" +
                            " VALUES ( ?, ?, ?, ?)"
            );

            statement.setString(1,user.getUuid().toString());
            statement.setString(2,user.getName());
            // Placeholder order follows the column list (uuid, name, gender, nation). Gender is
            // stored by its constant name, which getUserBy parses back with Gender.valueOf.
            statement.setString(3,user.getGender().toString());
            // The nation is stored by name, and getUserBy resolves it back through
            // getNationByName.
            statement.setString(4,user.getNation().getName());

            statement.execute();

            DatabaseSettings.KENTAUR.closeConnection();

            // True only when execute completes without an SQLException.
            return true;

        } catch (SQLException ex) {
            Utils.catchEx(ex);
            // The connection is also closed when the insert fails, before false is returned.
            DatabaseSettings.KENTAUR.closeConnection();
        }

        return false;

    }

    public boolean registerMessage(Message message) {

        try {

            DatabaseSettings.KENTAUR.openConnection();

            // The id column auto-increments, so it is left out of the insert.
            PreparedStatement statement = DatabaseSettings.KENTAUR.getConnection().prepareStatement(
                    "INSERT INTO `" + DatabaseSettings.TABLE_MESSAGES + "` " +
                            "("+DatabaseSettings.TABLE_MESSAGES_NAME+", "+DatabaseSettings.TABLE_MESSAGES_GENDER+", "+DatabaseSettings.TABLE_MESSAGES_NATION+", "+DatabaseSettings.TABLE_MESSAGES_MSG+")" +
                            " VALUES ( ?, ?, ?, ?)"
            );

            statement.setString(1,message.getName());
            statement.setString(2,message.getGender().toString());
            statement.setString(3,message.getNation().getName());
            // Placeholder 4 maps to the message column, after name, gender and nation.
            statement.setString(4,message.getString());

            statement.execute();

            DatabaseSettings.KENTAUR.closeConnection();

            return true;

        } catch (SQLException ex) {
            Utils.catchEx(ex);
            DatabaseSettings.KENTAUR.closeConnection();
        }

        return false;

    }

    public boolean registerNation(Nation nation) {

        try {

            DatabaseSettings.KENTAUR.openConnection();

            // The nation id auto-increments, so only the name and shortcut are inserted.
            PreparedStatement statement = DatabaseSettings.KENTAUR.getConnection().prepareStatement(
                    "INSERT INTO `" + DatabaseSettings.TABLE_NATIONS + "` " +
                            "("+DatabaseSettings.TABLE_NATIONS_NAME+", "+DatabaseSettings.TABLE_NATIONS_SHORTCUT+")" +
                            " VALUES ( ?, ?)"
            );

            statement.setString(1,nation.getName());
            statement.setString(2,nation.getShortcut());

            statement.execute();

            DatabaseSettings.KENTAUR.closeConnection();

            return true;

        } catch (SQLException ex) {
            Utils.catchEx(ex);
            DatabaseSettings.KENTAUR.closeConnection();
        }

        return false;

    }

    public void updateUser(User user, UpdateOption option, Object value) {

        // The column name comes from option.getTable() and is spliced into the SQL. The value is
        // bound as text through toString, so it must not be null.
        String updateSQL = "UPDATE `" + DatabaseSettings.TABLE_USERS + "` SET " + option.getTable() + " = ? WHERE " + DatabaseSettings.TABLE_USERS_UUID + " = ?;";

        DatabaseSettings.KENTAUR.query(updateSQL, value.toString(), user.getUuid().toString());
        DatabaseSettings.KENTAUR.closeConnection();

    }

    public List<Group> getRanks() {

        List<Group> ranks = new ArrayList<>();

        String selectSQL = "SELECT * FROM `" + DatabaseSettings.TABLE_RANKS + "`;";

        ArrayList<DBRow> rows = DatabaseSettings.KENTAUR.query(selectSQL);
        DatabaseSettings.KENTAUR.closeConnection();

        // An empty table gives an empty list, not null.
        if (rows.isEmpty()) return ranks;

        for (DBRow row : rows) {
            // Unlike users and messages, a Group keeps its nation and gender as raw strings with
            // no lookup or enum parsing.
            Group rank = new Group(
                    row.getString(DatabaseSettings.TABLE_RANKS_NAME),
                    row.getString(DatabaseSettings.TABLE_RANKS_PREFIX),
                    row.getString(DatabaseSettings.TABLE_RANKS_NATION),
                    row.getString(DatabaseSettings.TABLE_RANKS_GENDER)
            );

            ranks.add(rank);
        }

        return ranks;

    }

    public List<Nation> getNations() {

        List<Nation> nations = new ArrayList<>();

        String selectSQL = "SELECT * FROM `" + DatabaseSettings.TABLE_NATIONS + "`;";

        ArrayList<DBRow> rows = DatabaseSettings.KENTAUR.query(selectSQL);
        DatabaseSettings.KENTAUR.closeConnection();

        if (rows.isEmpty()) return nations;

        for (DBRow row : rows) {
            Nation nation = new Nation(
                    row.getString(DatabaseSettings.TABLE_NATIONS_NAME),
                    row.getString(DatabaseSettings.TABLE_NATIONS_SHORTCUT)
            );

            nations.add(nation);
        }

        return nations;

    }

    public List<Message> getMessages() {

        try {
            List<Message> messages = new ArrayList<>();

            DatabaseSettings.KENTAUR.openConnection();

            // Reads through a raw ResultSet instead of query, so the connection is opened
            // explicitly above.
            Statement statement = DatabaseSettings.KENTAUR.getConnection().createStatement();
            ResultSet result = statement.executeQuery("SELECT * FROM `" + DatabaseSettings.TABLE_MESSAGES + "`;");

            while (result.next()) {
                // Each message row needs a gender that Gender.valueOf accepts. A bad value falls
                // into the catch below and discards every message already read.
                Message message = new Message(result.getString(DatabaseSettings.TABLE_MESSAGES_NAME), result.getString(DatabaseSettings.TABLE_MESSAGES_MSG), Gender.valueOf(result.getString(DatabaseSettings.TABLE_MESSAGES_GENDER)), MessagesAPI.getInstance().getNationsController().getNationByName(result.getString(DatabaseSettings.TABLE_MESSAGES_NATION)));
                messages.add(message);
            }

            DatabaseSettings.KENTAUR.closeConnection();

            return messages;
        } catch (Exception ex) {
            Utils.catchEx(ex);
            DatabaseSettings.KENTAUR.closeConnection();
            // Callers get null on any failure but an empty list when the table has no rows.
            return null;
        }

    }

}
