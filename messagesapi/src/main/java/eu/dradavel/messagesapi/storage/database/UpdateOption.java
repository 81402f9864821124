/*
 * Each option carries a users-table column name that updateUser splices into its SET clause.
 */
package eu.dradavel.messagesapi.storage.database;

/**
 * Limits updateUser to these four users-table columns.
 */
public enum UpdateOption {

    NAME(DatabaseSettings.TABLE_USERS_NAME),
    UUID(DatabaseSettings.TABLE_USERS_UUID),
    GENDER(DatabaseSettings.TABLE_USERS_GENDER),
    NATION(DatabaseSettings.TABLE_USERS_NATION);

    /**
     * Copied from DatabaseSettings when the enum initializes, so later reassignments of those
     * fields are not seen here.
     */
    private String table;

    UpdateOption(String t) {
        table = t;
    }

    public String getTable() {

        return table;

    }

}
