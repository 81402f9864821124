package eu.dradavel.messagesapi;

import eu.dradavel.messagesapi.model.Gender;
import eu.dradavel.messagesapi.model.Message;
import eu.dradavel.messagesapi.model.Nation;
import eu.dradavel.messagesapi.model.User;
import eu.dradavel.messagesapi.utils.Utils;

import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Public entry point of the MessagesAPI
 *
 * Every message name passed in, except in sendRawMessage,
 * is prefixed with this instance's prefix before lookup or creation.
 */
public class MsgAPI {

    /**
     * Captured once at construction, so an instance built before the plugin enables holds null.
     */
    private MessagesAPI main;
    private String prefix;

    public MsgAPI() {
        main = MessagesAPI.getInstance();
        // Empty prefix: names are used exactly as given, with no underscore added.
        this.prefix = "";
    }

    public MsgAPI(String prefix) {
        this.main = MessagesAPI.getInstance();
        // Prefix "shop" and name "welcome" give the stored name "shop_welcome".
        this.prefix = prefix + "_";
    }

    /**
     * Replaces color codes (&amp) in messages
     *
     * @param text `&aExample &fText`
     * @return `§aExample §fText`
     */
    public String colorize(String text) {
        return Utils.colorizer(text);
    }

    /**
     * Creates {@link Message} object
     *
     * @param name:     Name of the message (e.g. `MY_PLUGIN_INFO`)
     * @param text:     How the message will look like (e.g. `&eHello %player%!`)
     * @param nation:   Name of the {@link Nation} (e.g. "English")
     * @param gender:   {@link Gender} to seperate messages (e.g. {@link Gender#MALE})
     * @return New {@link Message} object
     */
    public Message createMessage(String name, String text, String nation, Gender gender) {
        // The nation is looked up by name only. CommandsController falls back to shortcuts itself
        // when getNationByName gives null.
        return new Message(prefix + name, text, gender, main.getNationsController().getNationByName(nation));
    }

    /**
     * Creates {@link Message} object
     *
     * @param name:     Name of the message (e.g. `MY_PLUGIN_INFO`)
     * @param text:     How the message will look like (e.g. `&eHello %player%!`)
     * @param nation:   {@link Nation} to seperate messages (e.g. `NATION_ENGLISH`)
     * @param gender:   {@link Gender} to seperate messages (e.g. {@link Gender#MALE})
     * @return New {@link Message} object
     */
    public Message createMessage(String name, String text, Nation nation, Gender gender) {
        return new Message(prefix + name, text, gender, nation);
    }

    /**
     * Creates universal (all languages, both genders) {@link Message} object
     *
     * @param name: Name of the message (e.g. `MY_PLUGIN_INFO`)
     * @param text: How the message will look like (e.g. `&eHello %player%!`)
     * @return New {@link Message} object
     */
    public Message createUniversalMessage(String name, String text) {
        // Universal here means the universal nation together with Gender.BOTH.
        return new Message(prefix + name, text, Gender.BOTH, main.getNationsController().getUniversalNation());
    }

    /**
     * Creates universal (all languages) {@link Message} object
     *
     * @param name: Name of the message (e.g. `MY_PLUGIN_INFO`)
     * @param text: How the message will look like (e.g. `&eHello %player%!`)
     * @param gender: {@link Gender} to seperate messages (e.g. {@link Gender#MALE})
     * @return New {@link Message} object
     */
    public Message createUniversalMessage(String name, String text, Gender gender) {
        // Universal nation, with the gender the caller gives.
        return new Message(prefix + name, text, gender, main.getNationsController().getUniversalNation());
    }

    /**
     * Creates universal (both genders) {@link Message} object
     *
     * @param name:     Name of the message (e.g. `MY_PLUGIN_INFO`)
     * @param text:     How the message will look like (e.g. `&eHello %player%!`)
     * @param nation:   {@link Nation} to seperate messages (e.g. `NATION_ENGLISH`)
     * @return New {@link Message} object
     */
    public Message createUniversalMessage(String name, String text, Nation nation) {
        // Both genders, limited to the nation the caller gives.
        return new Message(prefix + name, text, Gender.BOTH, nation);
    }

    /**
     * Creates {@link Nation} object
     *
     * @param name:     Name of the nation (eg. English)
     * @param shortcut: Shortcut (eg. `EN`,`PL`,`ENG`)
     * @return New {@link Nation} object
     */
    public Nation createNation(String name, String shortcut) {
        return new Nation(name, shortcut);
    }

    /**
     * Registers a message object
     *
     * @param message: {@link Message} to register to the controller
     */
    public void registerMessage(Message message) {
        main.getMessagesController().registerMessage(message);
    }

    /**
     * Registers list of message objects
     *
     * @param messages: {@link List<Message>} to register to the controller
     */
    public void registerMessages(List<Message> messages) {
        // Makes one registerMessage call per element, in list order. An empty list does nothing.
        messages.stream().forEach((message) -> {
            main.getMessagesController().registerMessage(message);
        });
    }

    /**
     * Adds a message to the pool
     *
     * @param message: {@link Message} to add to the controller
     */
    public void addMessage(Message message) {
        main.getMessagesController().addLocalMessage(message);
    }

    /**
     * Adds list of messages to the pool
     *
     * @param messages: {@link Message} to add to the controller
     */
    public void addMessages(List<Message> messages) {
        // Same loop as registerMessages, but each element goes through addLocalMessage.
        messages.stream().forEach((message) -> {
            main.getMessagesController().addLocalMessage(message);
        });
    }

    /**
     * Returns cached {@link User} object of a player
     *
     * @param player: {@link Player} object
     * @return {@link User} which is bound to the player
     */
    public User getOnlineUser(Player player) {
        // Reads the users controller's cache, so it covers only players already cached.
        return main.getUsersController().getCachedUserByPlayer(player);
    }

    /**
     * Returns {@link User} object from the storage
     *
     * @param uuid: UUID of a player
     * @return {@link User} which is bound to the player
     */
    public User getUser(UUID uuid) {
        return main.getUsersController().getUser(uuid);
    }

    /**
     * Returns {@link Nation} of a player
     *
     * @param uuid: UUID of a player
     * @return {@link Nation} which is bound to the player
     */
    public Nation getNation(UUID uuid) {
        // Each call does a full getUser lookup, and getGender below does the same.
        return main.getUsersController().getUser(uuid).getNation();
    }

    /**
     * Returns {@link Gender} of a player
     *
     * @param uuid: UUID of a player
     * @return {@link Gender} which is bound to the player
     */
    public Gender getGender(UUID uuid) {
        return main.getUsersController().getUser(uuid).getGender();
    }

    /**
     * Returns {@link String} message from the pool
     *
     * @param name: Message name (e.g. `MY_PLUGIN_INFO`)
     * @param nation: {@link Nation} to search for the nation
     * @param gender: {@link Gender} of a player
     * @return Return message as a {@link String}
     */
    public String getMessageString(String name, Nation nation, Gender gender) {
        return main.getMessagesController().getMessage(prefix + name, nation, gender).getString();
    }

    /**
     * Returns {@link String} message from the pool
     *
     * @param name: Message name (e.g. `MY_PLUGIN_INFO`)
     * @param player: {@link Player} object
     * @return Return message as a {@link String}
     */
    public String getMessageString(String name, Player player) {
        // The cached user is looked up twice, once for nation and once for gender. The player must
        // already be cached.
        return main.getMessagesController().getMessage(prefix + name,
                main.getUsersController().getCachedUserByPlayer(player).getNation(),
                main.getUsersController().getCachedUserByPlayer(player).getGender()).getString();
    }

    /**
     * Returns {@link Message} from the pool
     *
     * @param name: Message name (e.g. `MY_PLUGIN_INFO`)
     * @param player: {@link Player} object
     * @return Return {@link Message} object
     */
    public Message getMessage(String name, Player player) {
        return main.getMessagesController().getMessage(prefix + name,
                main.getUsersController().getCachedUserByPlayer(player).getNation(),
                main.getUsersController().getCachedUserByPlayer(player).getGender());
    }

    /**
     * Returns {@link Message} from the pool
     *
     * @param name:     Message name (e.g. `MY_PLUGIN_INFO`)
     * @param nation:   {@link Nation} to search for the nation
     * @param gender:   {@link Gender} of a player
     * @return Return {@link Message} object
     */
    public Message getMessage(String name, Nation nation, Gender gender) {
        return main.getMessagesController().getMessage(prefix + name, nation, gender);
    }

    /**
     * Send message to the player with formatted language (player must be online!)
     *
     * @param name: Message name (e.g. `MY_PLUGIN_INFO`)
     * @param player: {@link Player} object
     */
    public void sendMessage(String name, Player player) {
        // Delivery goes through the cached User, so the player must be online and cached.
        main.getMessagesController().sendMessage(main.getUsersController().getCachedUserByPlayer(player), prefix + name);
    }

    /**
     * Sends raw message to the player
     * The text is passed through unchanged. No prefix is applied, unlike sendMessage.
     *
     * @param message: Message which you want to send to the player
     * @param player: {@link Player} object
     */
    public void sendRawMessage(String message, Player player) {
        main.getMessagesController().sendRawMessage(main.getUsersController().getCachedUserByPlayer(player), message);
    }

    /**
     * Changes gender of the player
     *
     * @param uuid: UUID of the player
     * @param gender: new {@link Gender}
     */
    public void changeGender(UUID uuid, Gender gender) {
        // These take a UUID. The command handlers use the Player forms of setGender and setNation
        // instead.
        main.getUsersController().setGender(uuid, gender);
    }

    /**
     * Changes nation of the player
     *
     * @param uuid: UUID of the player
     * @param nation: new {@link Nation}
     */
    public void changeNation(UUID uuid, Nation nation) {
        main.getUsersController().setNation(uuid, nation);
    }

    /**
     * Registers a nation into the pool
     *
     * @param nation: {@link Nation}
     */
    public void registerNation(Nation nation) {
        main.getNationsController().registerNation(nation);
    }

    /**
     * Adds a nation into the pool
     *
     * @param nation: {@link Nation}
     */
    public void addNation(Nation nation) {
        main.getNationsController().addLocalNation(nation);
    }

    /**
     * Returns the universal {@link Nation} object from the pool
     *
     * @return   {@link Nation}
     */
    public Nation getUniversalNation() {
        // The command handlers hide this nation from the nations list and refuse it as a player's
        // choice.
        return main.getNationsController().getUniversalNation();
    }

    /**
     * Returns the default {@link Nation} from the pool
     *
     * @return   {@link Nation}
     */
    public Nation getDefaultNation() {
        return main.getNationsController().getDefaultNation();
    }


    public List<Nation> getNations() {
        return main.getNationsController().getNations();
    }
    /**
     * Not narrowed by this instance's prefix, since no prefix is passed.
     */
    public List<Message> getMessages() {
        return main.getMessagesController().getMessages();
    }

    /**
     * One name can hold several entries that differ by nation and gender, and all of them are
     * returned.
     */
    public List<Message> getMessages(String name) {
        return main.getMessagesController().getMessagesByName(prefix + name);
    }
}
