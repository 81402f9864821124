/*
 * Stores users, nations and messages in YAML files through the plugin's FilesManager, and rebuilds
 * model objects from those files. Writes go straight to setValue, which saves the whole file on
 * every call. Reads walk configuration sections key by key. Users live under players.<uuid> in
 * players.yml, nations under nations.<name> in nations.yml, group prefixes under
 * groups.<rank>.<nation>.<gender> in groups.yml, and message texts under
 * messages.<name>.<shortcut>.<gender> in messages.yml. Each file must first be loaded with
 * setUpFile; otherwise writes are dropped with a false result and reads have no configuration to
 * query.
 */
package eu.dradavel.messagesapi.storage.yaml;

import eu.dradavel.messagesapi.MessagesAPI;
import eu.dradavel.messagesapi.model.Gender;
import eu.dradavel.messagesapi.model.Group;
import eu.dradavel.messagesapi.model.Message;
import eu.dradavel.messagesapi.model.Nation;
import eu.dradavel.messagesapi.model.User;
import eu.dradavel.messagesapi.storage.database.DatabaseSettings;
import eu.dradavel.messagesapi.storage.database.UpdateOption;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StorageController {

    /**
     * Taken from the singleton when this controller is created, so the plugin instance must
     * already exist at that point.
     */
    private MessagesAPI plugin = MessagesAPI.getInstance();

    public StorageController() {
    }

    /**
     * Writes one field of a user record under players.<uuid>.<column>, where the column name comes
     * from the option's getTable(). The value must be a String or the cast throws
     * ClassCastException.
     */
    public void updateUser(User user, UpdateOption option, Object value) {
        plugin.getFilesManager().setValue("players.yml", "players." + user.getUuid() + "."+option.getTable(), (String) value);
    }

    /**
     * Creates the players.<uuid> entry and then its name, nation and gender children. The nation
     * is stored by its name and the gender by its toString, which getUser later passes to
     * getNationByName and Gender.valueOf. Each line is a separate save of players.yml.
     */
    public void registerUser(User user) {
        plugin.getFilesManager().setValue("players.yml", "players." + user.getUuid(), "");
        plugin.getFilesManager().setValue("players.yml", "players." + user.getUuid() + "." + DatabaseSettings.TABLE_USERS_NAME, user.getName());
        plugin.getFilesManager().setValue("players.yml", "players." + user.getUuid() + "." + DatabaseSettings.TABLE_USERS_NATION, user.getNation().getName());
        plugin.getFilesManager().setValue("players.yml", "players." + user.getUuid() + "." + DatabaseSettings.TABLE_USERS_GENDER, user.getGender().toString());
    }

    public void registerNation(Nation nation) {
        plugin.getFilesManager().setValue("nations.yml", "nations." + nation.getName(), nation.getShortcut());
    }

    /**
     * The nation is keyed by its shortcut, so a message named greet for a nation with shortcut en
     * is written to messages.greet.en.<gender>. getMessages turns that key back into a nation with
     * getNationByShortcut.
     */
    public void registerMessage(Message message) {
        plugin.getFilesManager().setValue("messages.yml", "messages." + message.getName() + "." + message.getNation().getShortcut() + "." + message.getGender().toString(), message.getString());
    }

    /**
     * Returns null when players.yml has no players section, or when no direct child matches the
     * given uuid string exactly. The uuid must therefore be in the same text form used at
     * registration.
     */
    public User getUser(String uuid) {
        if (plugin.getFilesManager().getConfig("players.yml").getConfigurationSection("players") == null) return null;
        if (!plugin.getFilesManager().getConfig("players.yml").getConfigurationSection("players").getKeys(false).contains(uuid)) return null;

        String name = plugin.getFilesManager().getConfig("players.yml").getString("players." + uuid + "." + DatabaseSettings.TABLE_USERS_NAME);
        String nation = plugin.getFilesManager().getConfig("players.yml").getString("players." + uuid + "." + DatabaseSettings.TABLE_USERS_NATION);
        String gender = plugin.getFilesManager().getConfig("players.yml").getString("players." + uuid + "." + DatabaseSettings.TABLE_USERS_GENDER);

        // Gender.valueOf throws if the stored gender is missing or is not a constant name. The
        // nation is looked up by the stored name.
        return new User(name, null, UUID.fromString(uuid), plugin.getNationsController().getNationByName(nation), Gender.valueOf(gender), null);
    }

    /**
     * Each direct key under nations is a nation name whose value is its shortcut. An absent
     * section yields an empty list rather than null.
     */
    public List<Nation> getNations() {
        List<Nation> nations = new ArrayList<>();
        if (plugin.getFilesManager().getConfig("nations.yml").getConfigurationSection("nations") == null) return nations;

        plugin.getFilesManager().getConfig("nations.yml").getConfigurationSection("nations").getKeys(false).stream().forEach(nationName -> {
            String shortcut = plugin.getFilesManager().getConfig("nations.yml").getString("nations." + nationName);
            nations.add(new Nation(nationName, shortcut));
        });
        return nations;
    }

    /**
     * Walks three levels (rank, then nation, then gender) and adds one Group per leaf, so a rank
     * with two nations of two genders each yields four entries. Nation and gender stay raw strings
     * here.
     */
    public List<Group> getRanks() {
        List<Group> ranks = new ArrayList<>();
        if (plugin.getFilesManager().getConfig("groups.yml").getConfigurationSection("groups") == null) return ranks;

        plugin.getFilesManager().getConfig("groups.yml").getConfigurationSection("groups").getKeys(false).stream().forEach(rankName -> {
            plugin.getFilesManager().getConfig("groups.yml").getConfigurationSection("groups." + rankName).getKeys(false).stream().forEach(nation -> {
                plugin.getFilesManager().getConfig("groups.yml").getConfigurationSection("groups." + rankName + "." + nation).getKeys(false).stream().forEach(gender -> {
                    String prefix = plugin.getFilesManager().getConfig("groups.yml").getString("groups." + rankName + "." + nation + "." + gender);
                    ranks.add(new Group(rankName, prefix, nation, gender));
                });
            });
        });
        return ranks;
    }

    /**
     * Uses the same three-level walk as getRanks, but converts the gender key with Gender.valueOf
     * and resolves the middle key as a nation shortcut, matching the layout registerMessage
     * writes.
     */
    public List<Message> getMessages() {
        List<Message> messages = new ArrayList<>();
        if (plugin.getFilesManager().getConfig("messages.yml").getConfigurationSection("messages") == null) return messages;

        plugin.getFilesManager().getConfig("messages.yml").getConfigurationSection("messages").getKeys(false).stream().forEach(messageName -> {
            plugin.getFilesManager().getConfig("messages.yml").getConfigurationSection("messages." + messageName).getKeys(false).stream().forEach(nation -> {
                plugin.getFilesManager().getConfig("messages.yml").getConfigurationSection("messages." + messageName + "." + nation).getKeys(false).stream().forEach(gender -> {
                    String messageString = plugin.getFilesManager().getConfig("messages.yml").getString("messages." + messageName + "." + nation + "." + gender);
                    messages.add(new Message(messageName, messageString, Gender.valueOf(gender), MessagesAPI.getInstance().getNationsController().getNationByShortcut(nation)));
                });
            });
        });
        return messages;
    }
}
