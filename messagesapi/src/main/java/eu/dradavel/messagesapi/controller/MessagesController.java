/*
 * Holds the in-memory list of localized messages, each identified by name, nation and gender, and
 * decides which variant a user sees. Construction loads the stored list from MySQL or file
 * storage, then registers built-in defaults. A default is written to storage only when no entry
 * with the same name, nation and gender exists. getMessage walks a fixed chain of fallbacks over
 * the list, and the send methods put the universal PREFIX message in front and colorize the text.
 * Nations are compared by reference, so messages must hold the same Nation instances the nations
 * controller keeps.
 */
package eu.dradavel.messagesapi.controller;

import eu.dradavel.messagesapi.MessagesAPI;
import eu.dradavel.messagesapi.model.Gender;
import eu.dradavel.messagesapi.model.Message;
import eu.dradavel.messagesapi.model.Nation;
import eu.dradavel.messagesapi.model.User;
import eu.dradavel.messagesapi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class MessagesController {

    private MessagesAPI plugin = MessagesAPI.getInstance();

    /**
     * loadMessages replaces this list outright, so the initial empty list is discarded during
     * construction.
     */
    private List<Message> messages = new ArrayList<>();

    public MessagesController() {
        setup();
    }

    /**
     * Order matters: loading first lets the duplicate check in registerMessage see stored entries
     * and skip defaults already saved. Reversed, every default would go to storage before the
     * in-memory list was replaced. The defaults look up the universal and default nations, so the
     * nations controller must already exist.
     */
    public void setup() {
        loadMessages();
        setUpDefaultMessages();
    }

    public void setUpDefaultMessages() {
        Message prefix = new Message("PREFIX", "&f[&aMessagesAPI&f]&a ", Gender.BOTH, plugin.getNationsController().getUniversalNation());
        registerMessage(prefix);

        Message help = new Message("MESSAGESAPI_HELP", "&c&lMessagesAPI - Help Menu \n" +
                "&b/nation <nation> - Changes a nation\n" +
                "&b/gender <gender> - Changes a gender\n" +
                "&b/nations - List of nations\n", Gender.BOTH, plugin.getNationsController().getDefaultNation());

        registerMessage(help);

        Message unknownGender = new Message("MESSAGESAPI_UNKNOWN_GENDER", "&cSorry, but this gender doesn't exist !", Gender.BOTH, plugin.getNationsController().getDefaultNation());
        registerMessage(unknownGender);

        Message unknownNation = new Message("MESSAGESAPI_UNKNOWN_NATION", "&cSorry, but this nation doesn't exist !", Gender.BOTH, plugin.getNationsController().getDefaultNation());
        registerMessage(unknownNation);

        Message unknownMessage = new Message("MESSAGESAPI_UNKNOWN_MESSAGE", "&cSorry, but this we don't have any message to this action !", Gender.BOTH, plugin.getNationsController().getUniversalNation());
        registerMessage(unknownMessage);

        registerMessage(new Message("MESSAGESAPI_GENDER_FEMALE", "FEMALE", Gender.BOTH, plugin.getNationsController().getDefaultNation()));
        registerMessage(new Message("MESSAGESAPI_GENDER_MALE", "MALE", Gender.BOTH, plugin.getNationsController().getDefaultNation()));
        // Two variants share one name and differ by gender, so getMessage picks the blue or the
        // pink text from the user's gender. The %gender% placeholder stays in the text.
        registerMessage(new Message("MESSAGESAPI_GENDER_CHANGED", "&aYou have successfully changed your gender to &b%gender%", Gender.MALE, plugin.getNationsController().getDefaultNation()));
        registerMessage(new Message("MESSAGESAPI_GENDER_CHANGED", "&aYou have successfully changed your gender to &d%gender%", Gender.FEMALE, plugin.getNationsController().getDefaultNation()));
        registerMessage(new Message("MESSAGESAPI_NATION_CHANGED", "&aYou have successfully changed your nation to &b%nation%", Gender.BOTH, plugin.getNationsController().getDefaultNation()));
        registerMessage(new Message("MESSAGESAPI_NATIONSLIST_HEADER", "&c&l --- List of supported nations ---", Gender.BOTH, plugin.getNationsController().getDefaultNation()));

        registerMessage(new Message("MESSAGESAPI_NOPERM", "&cYou don't have enough permissions to do this command !", Gender.BOTH, plugin.getNationsController().getDefaultNation()));
        registerMessage(new Message("MESSAGESAPI_RELOAD", "&aReloaded !", Gender.BOTH, plugin.getNationsController().getDefaultNation()));
    }

    /**
     * Exact match on name (ignoring case), nation instance and gender, with no fallback. Returns
     * null when there is no match, unlike getMessage.
     */
    public Message getConcreteMessage(String name, Nation nation, Gender gender) {
        for (Message message: messages) {
            if (message.getName().equalsIgnoreCase(name)) {
                if (message.getNation() == nation) {
                    if (message.getGender() == gender) {
                        return message;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Uses the same three-part test as getConcreteMessage. registerMessage uses it to skip
     * duplicates.
     */
    public boolean exists(Message msg) {
        for (Message message: messages) {
            if (message.getName().equalsIgnoreCase(msg.getName())) {
                if (message.getNation() == msg.getNation()) {
                    if (message.getGender() == msg.getGender()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Null and duplicate messages are ignored. Otherwise the message is persisted to the active
     * backend before it is appended, so an exception from storage leaves the list unchanged.
     */
    public void registerMessage(Message message) {
        if (message == null) {
            System.out.println("!");
            return;
        }
        System.out.println("***");
        System.out.println(message.getName());
        System.out.println(message.getGender());
        System.out.println("*");
        if (exists(message)) {
            System.out.println("!");
            return;
        }

        System.out.println("*");
        if (plugin.isMysql()) {
            plugin.getMysqlHandler().registerMessage(message);
        } else {
            plugin.getStorageController().registerMessage(message);
        }

        messages.add(message);
        System.out.println("***");
    }

    public void sendRawMessage(User user, String msg) {
        // The prefix is the universal-nation PREFIX entry with BOTH as gender, followed by a space
        // and the caller's text.
        user.getPlayer().sendMessage(Utils.colorizer(getMessage("PREFIX", plugin.getNationsController().getUniversalNation(), Gender.BOTH).getString() + " " + msg));
    }

    public void sendMessage(User user, String name) {
        Message message = getMessage(name, user.getNation(), user.getGender());
        Player toSend = user.getPlayer();

        // Returns silently when no message resolves or when the user has no Player attached.
        if (message == null) return;
        if (toSend == null) return;

        toSend.sendMessage(Utils.colorizer(getMessage("PREFIX", plugin.getNationsController().getUniversalNation(), Gender.BOTH).getString() + " " + message.getString()));
    }

    /**
     * Keeps the list object that storage returns, so later additions go into that same object.
     */
    public void loadMessages() {
        if (plugin.isMysql()) {
            messages = plugin.getMysqlHandler().getMessages();
        } else {
            messages = plugin.getStorageController().getMessages();
        }
    }

    /**
     * Adds to memory only, not to storage. Returns false only when getMessage returns this exact
     * instance; an equal but separate message is still added.
     */
    public boolean addLocalMessage(Message message) {
        if (getMessage(message.getName(), message.getNation(), message.getGender()) == message) {
            return false;
        }

        messages.add(message);
        return true;
    }

    /**
     * First match wins, and names are always compared ignoring case. The steps are: requested
     * nation and gender; requested nation with BOTH; universal with the gender; universal with
     * BOTH; default (ENGLISH) with the gender; default with BOTH; requested nation with any
     * gender; the gender with any nation; any entry with the name. Example:
     * MESSAGESAPI_GENDER_CHANGED for a FEMALE user whose nation has no entries fails the first
     * four steps and returns the ENGLISH FEMALE variant at the fifth.
     */
    public Message getMessage(String name, Nation nation, Gender gender) {
        for (Message message: messages) {
            if (message.getName().equalsIgnoreCase(name)) {
                if (message.getNation() == nation) {
                    if (message.getGender() == gender) {
                        return message;
                    }
                }
            }
        }

        for (Message message: messages) {
            if (message.getName().equalsIgnoreCase(name)) {
                if (message.getNation() == nation) {
                    if (message.getGender() == Gender.BOTH) {
                        return message;
                    }
                }
            }
        }

        for (Message message: messages) {
            if (message.getName().equalsIgnoreCase(name)) {
                if (message.getNation() == plugin.getNationsController().getUniversalNation()) {
                    if (message.getGender() == gender) {
                        return message;
                    }
                }
            }
        }


        for (Message message: messages) {
            if (message.getName().equalsIgnoreCase(name)) {
                if (message.getNation() == plugin.getNationsController().getUniversalNation()) {
                    if (message.getGender() == Gender.BOTH) {
                        return message;
                    }
                }
            }
        }


        for (Message message: messages) {
            if (message.getName().equalsIgnoreCase(name)) {
                if (message.getNation() == plugin.getNationsController().getDefaultNation()) {
                    if (message.getGender() == gender) {
                        return message;
                    }
                }
            }
        }

        for (Message message: messages) {
            if (message.getName().equalsIgnoreCase(name)) {
                if (message.getNation() == plugin.getNationsController().getDefaultNation()) {
                    if (message.getGender() == Gender.BOTH) {
                        return message;
                    }
                }
            }
        }


        for (Message message: messages) {
            if (message.getName().equalsIgnoreCase(name)) {
                if (message.getNation() == nation) {
                    return message;
                }
            }
        }


        for (Message message: messages) {
            if (message.getName().equalsIgnoreCase(name)) {
                if (message.getGender() == gender) {
                    return message;
                }
            }
        }

        for (Message message: messages) {
            if (message.getName().equalsIgnoreCase(name)) {
                return message;
            }
        }

        // When no entry has the name, the unknown-message text is resolved through the same chain
        // with BOTH as gender.
        return getMessage("MESSAGESAPI_UNKNOWN_MESSAGE", nation, Gender.BOTH);
    }

    public List<Message> getMessagesByName(String name) {
        List<Message> messagesToReturn = new ArrayList<>();

        // Returns a new list with every variant of the name; the list is empty when nothing
        // matches.
        messages.stream().filter(message -> message.getName().equalsIgnoreCase(name)).forEach(message -> messagesToReturn.add(message));
        return messagesToReturn;
    }

    /**
     * Returns the live list, so a caller's changes alter what lookups and exists see.
     */
    public List<Message> getMessages() {
        return messages;
    }
}
