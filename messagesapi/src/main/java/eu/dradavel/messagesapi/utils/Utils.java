package eu.dradavel.messagesapi.utils;

import org.bukkit.Bukkit;

public class Utils {

    public static void sendConsoleMessage(String message) {
        Bukkit.getConsoleSender().sendMessage(colorizer(message));
    }

    /**
     * Turns the & colour codes (e.g. "&a") into the section-sign codes that the client shows.
     */
    public static String colorizer(String text) {
        return text.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }

    public static void catchEx(Exception ex) {
        sendConsoleMessage("&c[MessagesAPI] ERROR: " + ex);
    }

    public static boolean isOnline(String name) {
        return Bukkit.getPlayerExact(name) != null;
    }
}
