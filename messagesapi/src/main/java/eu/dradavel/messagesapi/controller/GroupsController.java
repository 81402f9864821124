/*
 * Builds a lookup from each rank loaded from MySQL or file storage to a Message named "&GROUP_"
 * plus the rank name, which carries the rank's prefix, gender and nation. The constructor reads
 * the storage mode once and then fills the map. Lookups scan the map either by case-insensitive
 * name or by object identity.
 */
package eu.dradavel.messagesapi.controller;

import eu.dradavel.messagesapi.MessagesAPI;
import eu.dradavel.messagesapi.model.Group;
import eu.dradavel.messagesapi.model.Message;
import eu.dradavel.messagesapi.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class GroupsController {

    private boolean mysql;
    private MessagesAPI plugin = MessagesAPI.getInstance();
    /**
     * Keyed by rank. Only loadGroups fills it, and it adds entries without clearing earlier ones.
     */
    private HashMap<Group, Message> groups;

    public GroupsController() {
        mysql = plugin.isMysql();
        groups = new HashMap<>();
        loadGroups();
    }

    public Group getUserGroup(Player player) {
        User user = plugin.getUsersController().getCachedUserByPlayer(player);
        user.getNation();
        user.getGender();

        return null;
    }

    /**
     * Linear scan over a HashMap, whose order is unspecified, so if two ranks share a name
     * ignoring case either one may be returned. Returns null when no name matches.
     */
    public Message getMessageByGroup(String group) {
        for (Map.Entry<Group, Message> entry: groups.entrySet()) {
            Group key = entry.getKey();
            Message value = entry.getValue();
            if (key.getName().equalsIgnoreCase(group)) return value;
        }
        return null;
    }

    public Message getMessageByGroup(Group group) {
        for (Map.Entry<Group, Message> entry: groups.entrySet()) {
            Group key = entry.getKey();
            Message value = entry.getValue();
            // Reference comparison: a Group with equal content but a different instance does not
            // match.
            if (group == key) return value;
        }
        return null;
    }

    public void loadGroups() {
        List<Group> groups = new ArrayList<>();

        if (mysql) {
            groups = plugin.getMysqlHandler().getRanks();
        } else {
            groups = plugin.getStorageController().getRanks();
        }

        for (Group group: groups) {
            Message msg = new Message("&GROUP_" + group.getName(), group.getPrefix(), group.getGender(), group.getNation());
            this.groups.put(group, msg);
        }
    }

    public HashMap<Group, Message> getGroups() {
        return groups;
    }
}
