/*
 * Wraps one result row's map from column label to value, as Database.query fills it.
 */
package eu.dradavel.messagesapi.storage.database;

import java.util.HashMap;

/**
 * One row of a query result, by column name.
 */
public class DBRow {

    private HashMap<String, Object> columns;

    public DBRow(HashMap<String, Object> columns) {
        this.columns = columns;
    }

    public Object getObject(String column) {
        return columns.get(column);
    }

    /**
     * Null for an absent column or SQL NULL; other values go through toString, e.g. Integer 3
     * gives "3".
     */
    public String getString(String column) {
        Object value = getObject(column);
        return value == null ? null : value.toString();
    }
}
