/*
 * Keeps a single JDBC connection that getConnection opens lazily and reuses until closeConnection
 * closes it. query prepares a statement on that connection, binds the parameters and copies each
 * result row into a DBRow keyed by column label. SQL errors are printed to the console through
 * Utils.catchEx instead of being thrown from query or closeConnection. testConnection checks the
 * credentials by opening a connection and closing it again.
 */
package eu.dradavel.messagesapi.storage.database;

import eu.dradavel.messagesapi.utils.Utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One JDBC connection to a MySQL database, opened when needed and closed by the caller.
 */
public class Database {

    private String url;
    private String user;
    private String password;
    private Connection connection;

    /**
     * host is "host:port", as DatabaseSettings joins it.
     */
    public Database(String host, String user, String password, String database) {
        this.url = "jdbc:mysql://" + host + "/" + database;
        this.user = user;
        this.password = password;
    }

    public void testConnection() throws SQLException {
        openConnection();
        closeConnection();
    }

    public void openConnection() throws SQLException {
        // A new connection is made only if none was opened yet or the last one was closed, so
        // calls after closeConnection reconnect.
        if (connection == null || connection.isClosed()) {
            connection = DriverManager.getConnection(url, user, password);
        }
    }

    public Connection getConnection() throws SQLException {
        openConnection();
        return connection;
    }

    public void closeConnection() {
        try {
            if (connection != null) connection.close();
        } catch (SQLException ex) {
            Utils.catchEx(ex);
        }
    }

    /**
     * Binds params in order; returns the rows of a SELECT, or none for an UPDATE or after an error.
     */
    public ArrayList<DBRow> query(String sql, Object... params) {
        ArrayList<DBRow> rows = new ArrayList<>();
        // try-with-resources closes the statement and, by JDBC rules, its ResultSet, but the
        // connection stays open for later queries.
        try (PreparedStatement statement = getConnection().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                // JDBC parameter indexes start at 1, so params[0] binds to the first "?".
                statement.setObject(i + 1, params[i]);
            }
            // execute gives true only when the statement returns a ResultSet; updates give false
            // and leave rows empty.
            if (statement.execute()) {
                ResultSet result = statement.getResultSet();
                ResultSetMetaData meta = result.getMetaData();
                while (result.next()) {
                    HashMap<String, Object> columns = new HashMap<>();
                    for (int i = 1; i <= meta.getColumnCount(); i++) {
                        // Keyed by label, so an alias such as "COUNT(*) AS n" gives the key "n";
                        // if two labels repeat, the later column wins.
                        columns.put(meta.getColumnLabel(i), result.getObject(i));
                    }
                    rows.add(new DBRow(columns));
                }
            }
        } catch (SQLException ex) {
            // Rows read before the failure are still returned.
            Utils.catchEx(ex);
        }
        return rows;
    }
}
