/*
 * Tracks users in an in-memory cache backed by MySQL or file storage; the storage mode is read
 * once at construction. newUser binds a Player to a User: it either reloads and renames the stored
 * record or creates one with the default nation and MALE gender. Reads check the cache first and
 * then fall back to storage. The setters write each change to storage before they update the User
 * object.
 */
package eu.dradavel.messagesapi.controller;

import eu.dradavel.messagesapi.MessagesAPI;
import eu.dradavel.messagesapi.model.Gender;
import eu.dradavel.messagesapi.model.Nation;
import eu.dradavel.messagesapi.model.User;
import eu.dradavel.messagesapi.storage.database.DatabaseSettings;
import eu.dradavel.messagesapi.storage.database.UpdateOption;
import eu.dradavel.messagesapi.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

public class UsersController {

    private boolean mysql;
    private MessagesAPI plugin = MessagesAPI.getInstance();

    /**
     * Entries are matched by UUID string and removed through removeCachedUser.
     */
    private List<User> usersCache;

    public UsersController() {
        mysql = plugin.isMysql();
        usersCache = new ArrayList<>();
    }

    /**
     * An unknown UUID is ignored silently. A user found only in storage is updated there and in
     * the returned object, but is not added to the cache.
     */
    public void setGender(UUID player, Gender gender) {
        User user = getUser(player);
        if (user == null) return;

        if (mysql) {
            plugin.getMysqlHandler().updateUser(user, UpdateOption.GENDER, gender.toString());
        } else {
            plugin.getStorageController().updateUser(user, UpdateOption.GENDER, gender.toString());
        }

        user.setGender(gender);
    }

    public void setGender(Player player, Gender gender) {
        setGender(player.getUniqueId(), gender);
    }

    public void setNation(UUID player, Nation nation) {
        User user = getUser(player);
        if (user == null) return;

        if (mysql) {
            plugin.getMysqlHandler().updateUser(user, UpdateOption.NATION, nation.getName());
        } else {
            plugin.getStorageController().updateUser(user, UpdateOption.NATION, nation.getName());
        }

        user.setNation(nation);
    }

    public void setNation(Player player, Nation nation) {
        setNation(player.getUniqueId(), nation);
    }

    /**
     * For a stored user, the Player is attached, the current name is persisted, and the user is
     * cached only when not already cached and Utils reports the name online. For a new user, the
     * record is cached first and then registered to storage.
     */
    public void newUser(Player player) {
        User user = getStoredUser(player.getUniqueId());
        if (user != null) {
            user.setPlayer(player);

            if (mysql) {
                plugin.getMysqlHandler().updateUser(user, UpdateOption.NAME, player.getName());
            } else {
                plugin.getStorageController().updateUser(user, UpdateOption.NAME, player.getName());
            }

            user.setName(player.getName());


            if (getCachedUserByUUID(user.getUuid()) == null && Utils.isOnline(user.getName())) {
                usersCache.add(user);
            }

            return;
        }
        user = new User(player.getName(), player, player.getUniqueId(), plugin.getNationsController().getDefaultNation(), Gender.MALE, null);
        usersCache.add(user);

        if (plugin.isMysql()) {
            plugin.getMysqlHandler().registerUser(user);
        } else {
            plugin.getStorageController().registerUser(user);
        }
    }

    public User getUser(UUID uuid) {
        User user = getCachedUserByUUID(uuid);

        // Checks the cache, then storage; returns null when neither has the UUID.
        return user == null ? getStoredUser(uuid) : user;
    }

    public User getStoredUser(String uuid) {
        // UUID.fromString throws IllegalArgumentException on malformed input.
        return getStoredUser(UUID.fromString(uuid));
    }

    public User getStoredUser(UUID uuid) {
        User user = getCachedUserByUUID(uuid);
        if (user != null) return user;

        return mysql ? plugin.getMysqlHandler().getUserBy(DatabaseSettings.TABLE_USERS_UUID, uuid.toString()) :
                    plugin.getStorageController().getUser(uuid.toString());
    }

    public User getCachedUserByName(String name) {
        for (User cached: usersCache) {
            if (cached.getName().equalsIgnoreCase(name)) {
                return cached;
            }
        }

        return null;
    }

    public User getCachedUserByUUID(UUID uuid) {
        for (User cached: usersCache) {
            // Compares the string forms of the UUIDs ignoring case, not the UUID objects.
            if (uuid.toString().equalsIgnoreCase(cached.getUuid().toString())) {
                return cached;
            }
        }

        return null;
    }

    public User getCachedUserByPlayer(Player player) {
        return getCachedUserByUUID(player.getUniqueId());
    }

    public void removeCachedUser(Player player) {
        User user = getCachedUserByUUID(player.getUniqueId());
        if (user == null) return;

        // Removes every cached entry with this UUID, duplicates included.
        Iterator<User> iterator = usersCache.iterator();
        while (iterator.hasNext()) {
            User cachedUser = iterator.next();
            if (cachedUser.getUuid().toString().equalsIgnoreCase(user.getUuid().toString())) {
                iterator.remove();
            }
        }

        usersCache.remove(user.getName());
    }

    public List<User> getUsersCache() {
        return usersCache;
    }
}
