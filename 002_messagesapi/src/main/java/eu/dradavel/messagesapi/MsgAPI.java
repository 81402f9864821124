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
 * Facade over the MessagesAPI controllers. Every message name passed in, except in sendRawMessage,
 * is prefixed with this instance's prefix before lookup or creation.
 */
public class MsgAPI {

    private String prefix;
    private MessagesAPI main;

    public MsgAPI() {
        // Captures the plugin instance once at construction, so later calls use whatever instance
        // existed then.
        this.main = MessagesAPI.getInstance();
        // Empty prefix: names are used exactly as given, with no underscore added.
        this.prefix = "";
    }

    public MsgAPI(String prefix) {
        this.main = MessagesAPI.getInstance();
        // Prefix "shop" and name "welcome" give the stored name "shop_welcome".
        this.prefix = prefix + "_";
    }

    public String colorize(String text){
        return Utils.colorizer(text);
    }

    public Message createMessage(String name, String string, String nation_name, Gender gender) {
        // The nation is resolved by name now, when the message is created, not when it is sent.
        return new Message(prefix + name, string, gender, main.getNationsController().getNationByName(nation_name));
    }

    public Message createMessage(String name, String string, Nation nation, Gender gender) {
        return new Message(prefix + name, string, gender, nation);
    }

    public Message createUniversalMessage(String name, String string) {
        return new Message(prefix + name, string, Gender.BOTH, main.getNationsController().getUniversalNation());
    }

    public Message createUniversalMessage(String name, String string, Gender gender) {
        return new Message(prefix + name, string, gender, main.getNationsController().getUniversalNation());
    }

    /**
     * Despite the name, this uses the caller's nation, not the universal one. Only the gender is
     * fixed to BOTH.
     */
    public Message createUniversalMessage(String name, String string, Nation nation) {
        return new Message(prefix + name, string, Gender.BOTH, nation);
    }

    /**
     * Only builds the object. Call registerNation or addNation to make it known to the controller.
     */
    public Nation createNation(String nation, String shortcut) {
        return new Nation(nation, shortcut);
    }

    public void registerMessage(Message message) {
        main.getMessagesController().registerMessage(message);
    }

    public void registerMessages(List<Message> messages) {
        messages.stream().forEach(message -> main.getMessagesController().registerMessage(message));
    }

    public void addMessage(Message message) {
        main.getMessagesController().addLocalMessage(message);
    }

    public void addMessages(List<Message> messages) {
        messages.stream().forEach(message -> main.getMessagesController().addLocalMessage(message));
    }

    public User getOnlineUser(Player player) {
        return main.getUsersController().getCachedUserByPlayer(player);
    }

    public User getUser(UUID uuid) {
        return main.getUsersController().getUser(uuid);
    }

    public Nation getNation(UUID uuid) {
        return main.getUsersController().getUser(uuid).getNation();
    }

    public Gender getGender(UUID uuid) {
        return main.getUsersController().getUser(uuid).getGender();
    }

    public String getMessageString(String message_name, Nation nation, Gender gender) {
        return main.getMessagesController().getMessage(prefix + message_name, nation, gender).getString();
    }
    
    public String getMessageString(String message_name, Player player) {
        // Nation and gender both come from the cached user of this player.
        return main.getMessagesController().getMessage(prefix + message_name, main.getUsersController().getCachedUserByPlayer(player).getNation(), main.getUsersController().getCachedUserByPlayer(player).getGender()).getString();
    }

    public Message getMessage(String message_name, Player player) {
        return main.getMessagesController().getMessage(prefix + message_name, main.getUsersController().getCachedUserByPlayer(player).getNation(), main.getUsersController().getCachedUserByPlayer(player).getGender());
    }

    public Message getMessage(String message_name, Nation nation, Gender gender) {
        return main.getMessagesController().getMessage(prefix + message_name, nation, gender);
    }

    public void sendMessage(String message_name, Player player) {
        main.getMessagesController().sendMessage(main.getUsersController().getCachedUserByPlayer(player), prefix + message_name);
    }

    /**
     * The text is passed through unchanged. No prefix is applied, unlike sendMessage.
     */
    public void sendRawMessage(String message, Player player) {
        main.getMessagesController().sendRawMessage(main.getUsersController().getCachedUserByPlayer(player), message);
    }

    public void changeGender(UUID uuid, Gender gender) {
        main.getUsersController().setGender(uuid, gender);
    }

    public void changeNation(UUID uuid, Nation nation) {
        main.getUsersController().setNation(uuid, nation);
    }

    public void registerNation(Nation nation) {
        main.getNationsController().registerNation(nation);
    }
    
    public void addNation(Nation nation) {
        main.getNationsController().addLocalNation(nation);
    }

    public Nation getUniversalNation() {
        return main.getNationsController().getUniversalNation();
    }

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

    public List<Message> getMessages(String name) {
        return main.getMessagesController().getMessagesByName(prefix + name);
    }
}
