package org.bukkit.command;

/**
 * Stand-in for Bukkit's CommandSender: not the real API, only the members this project calls.
 */
public interface CommandSender {

    void sendMessage(String message);
}
