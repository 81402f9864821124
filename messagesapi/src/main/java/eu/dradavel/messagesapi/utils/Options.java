/*
 * Holds the string names for the command, its subcommands, its permission nodes and two option
 * keys.
 */
package eu.dradavel.messagesapi.utils;

public class Options {

    public static String UPDATE_GROUPS = "updateGroups";
    public static String STORAGE = "storage";
    public static String CMD_NATION = "nation";
    public static String CMD_NATIONS = "nations";
    public static String CMD_LANG = "lang";
    public static String CMD_LANGUAGE = "language";
    public static String CMD_GENDER = "gender";
    public static String CMD_RELOAD = "reload";
    public static String CMD = "msgapi";
    /**
     * Permission nodes follow messagesapi.<role>.<action>, with reload under admin and nation and
     * gender under player.
     */
    public static String PERM_RELOAD = "messagesapi.admin.reload";
    public static String PERM_NATION = "messagesapi.player.nation";
    public static String PERM_GENDER = "messagesapi.player.gender";

}
