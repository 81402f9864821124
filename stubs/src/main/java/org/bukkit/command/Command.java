package org.bukkit.command;

/**
 * Stand-in for Bukkit's Command: not the real API, only the members this project calls.
 */
public class Command {

    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
