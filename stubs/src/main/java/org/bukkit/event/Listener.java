package org.bukkit.event;

/**
 * Stand-in for Bukkit's Listener: not the real API, a marker for classes with event handlers.
 */
public interface Listener {
}
