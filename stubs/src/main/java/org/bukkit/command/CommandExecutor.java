package org.bukkit.command;

/**
 * Stand-in for Bukkit's CommandExecutor: not the real API, only the members this project calls.
 */
public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
