/*
 * Tests MySQL storage. Before each test the four tables are dropped and config.yml is written to
 * select MySQL, so the next enable creates the tables again from nothing. sql() runs one statement
 * on its own connection and reads at most one value back. Tests edit or insert rows while the
 * server is stopped and then restart it, to check what the plug-in stores and what it reads back
 * on enable and join.
 */
package eu.dradavel.messagesapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import eu.dradavel.messagesapi.model.Gender;
import eu.dradavel.messagesapi.model.Message;
import eu.dradavel.messagesapi.model.User;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs against the MariaDB that .ci/mariadb starts, from empty tables.
 */
class MySQLStorageTest extends ServerTest {

    /**
     * Uses the same credentials as the config.yml written below.
     */
    static final String URL = "jdbc:mysql://localhost:3306/messagesapi";

    @BeforeEach
    void mysqlStorage() throws Exception {
        sql("DROP TABLE IF EXISTS msg_users, msg_messages, msg_nations, msg_groups");
        // Written before start() so that enable reads MySQL settings.
        write("config.yml", "storage: mysql\ndatabase:\n  host: localhost\n  port: 3306\n"
                + "  database: messagesapi\n  user: messagesapi\n  password: messagesapi\n");
    }

    static String sql(String sql, Object... values) throws Exception {
        try (Connection connection = DriverManager.getConnection(URL, "messagesapi", "messagesapi");
             PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) statement.setObject(i + 1, values[i]);
            // Statements that return no ResultSet, such as UPDATE or INSERT, give null.
            if (!statement.execute()) return null;
            ResultSet result = statement.getResultSet();
            // Gives the first column of the first row as text, e.g. "2" for a COUNT(*) of two; no
            // rows gives null.
            return result.next() ? result.getString(1) : null;
        }
    }

    @Test
    void enableCreatesTablesAndStoresDefaultsOnce() throws Exception {
        start().stop();
        // The two default nations, UNIVERSAL and ENGLISH.
        assertEquals("2", sql("SELECT COUNT(*) FROM msg_nations"));
        assertEquals("en", sql("SELECT shortcut FROM msg_nations WHERE name = ?", "ENGLISH"));
        assertEquals("&aReloaded !", sql("SELECT message FROM msg_messages WHERE name = ? AND nation = ? AND gender = ?", "MESSAGESAPI_RELOAD", "ENGLISH", "BOTH"));
        String messages = sql("SELECT COUNT(*) FROM msg_messages");
        // A second enable must not insert defaults again, so both counts stay unchanged.
        start().stop();
        assertEquals("2", sql("SELECT COUNT(*) FROM msg_nations"));
        assertEquals(messages, sql("SELECT COUNT(*) FROM msg_messages"));
        // No player joined, so there are no user rows.
        assertEquals("0", sql("SELECT COUNT(*) FROM msg_users"));
    }

    @Test
    void joinStoresTheRowAndAReturningPlayerKeepsIt() throws Exception {
        Server server = start();
        String uuid = server.join("bob").getUniqueId().toString();
        assertEquals("bob ENGLISH MALE", sql("SELECT CONCAT_WS(' ', name, nation, gender) FROM msg_users WHERE uuid = ?", uuid));
        server.stop();
        // Edited while stopped, to see what the row keeps when bob joins again.
        sql("UPDATE msg_users SET name = ?, gender = ? WHERE uuid = ?", "oldname", "FEMALE", uuid);

        start().join("bob");
        User user = MessagesAPI.getInstance().getUsersController().getCachedUserByName("bob");
        assertEquals(Gender.FEMALE, user.getGender());
        // The stored gender survives, but the name column is rewritten to the current name "bob".
        assertEquals("bob ENGLISH FEMALE", sql("SELECT CONCAT_WS(' ', name, nation, gender) FROM msg_users"));
    }

    @Test
    void nationAndGenderCommandsUpdateTheRowAcrossRestart() throws Exception {
        Server server = start();
        new MsgAPI().registerNation(new MsgAPI().createNation("POLISH", "pl"));
        Player bob = server.join("bob");
        // Makes bob an operator before the commands are run as him.
        server.run("op bob");
        server.run("bob /nation pl");
        server.run("bob /gender fem");
        assertEquals("[MessagesAPI]  You have successfully changed your gender to FEMALE", last(bob));
        assertEquals("POLISH FEMALE", sql("SELECT CONCAT_WS(' ', nation, gender) FROM msg_users"));
        server.stop();

        start().join("bob");
        User user = MessagesAPI.getInstance().getUsersController().getCachedUserByName("bob");
        assertEquals("POLISH", user.getNation().getName());
        assertEquals(Gender.FEMALE, user.getGender());
    }

    @Test
    void groupPrefixesAreReadFromMsgGroups() throws Exception {
        start().stop();
        // Inserted while stopped; groups are read on the next enable.
        sql("INSERT INTO msg_groups (name, prefix, nation, gender) VALUES (?, ?, ?, ?)", "VIP", "&6[VIP]", "ENGLISH", "BOTH");
        start();
        // Lowercase "vip" finds the row stored as "VIP".
        Message vip = MessagesAPI.getInstance().getGroupsController().getMessageByGroup("vip");
        assertEquals("&6[VIP]", vip.getString());
        // The nation column holds the nation's name, which Group resolves by name before trying
        // shortcuts.
        assertEquals("ENGLISH", vip.getNation().getName());
        assertEquals(Gender.BOTH, vip.getGender());
    }
}
