/*
 * Keeps the plugin's user controller in step with who is online: a user is created when a player
 * joins and the cached user is removed when they quit.
 */
package eu.dradavel.messagesapi.listeners;

import eu.dradavel.messagesapi.MessagesAPI;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerJoinListener implements Listener {

    private MessagesAPI plugin = MessagesAPI.getInstance();

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {

        Player player = event.getPlayer();

        // Called on every join, so newUser runs for both first-time and returning players.
        plugin.getUsersController().newUser(player);

    }

    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent event) {

        Player player = event.getPlayer();
        // Only the cached copy is dropped.
        plugin.getUsersController().removeCachedUser(player);

    }

}
