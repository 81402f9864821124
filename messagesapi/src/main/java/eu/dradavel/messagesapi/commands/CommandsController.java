/*
 * Carries out the actions behind the plugin's commands for one User: reload, gender change, nation
 * change, the nation list and the help text. Every action except listing nations and help first
 * checks an Options permission and sends MESSAGESAPI_NOPERM if the user lacks it. Replies are
 * resolved through the messages controller by message name for the user's nation and gender.
 */
package eu.dradavel.messagesapi.commands;

import eu.dradavel.messagesapi.MessagesAPI;
import eu.dradavel.messagesapi.model.Gender;
import eu.dradavel.messagesapi.model.Message;
import eu.dradavel.messagesapi.model.Nation;
import eu.dradavel.messagesapi.model.User;
import eu.dradavel.messagesapi.utils.Options;
import eu.dradavel.messagesapi.utils.Utils;

public class CommandsController {

    private MessagesAPI plugin;

    public CommandsController() {
        plugin = MessagesAPI.getInstance();
    }

    /**
     * Reload calls onEnable again, which re-reads config.yml and rebuilds the storage handler and
     * controllers. The confirmation is then sent through the newly built messages controller.
     */
    public void reload(User user) {
        if (user.getPlayer().hasPermission(Options.PERM_RELOAD)) {
            plugin.onEnable();
            plugin.getMessagesController().sendMessage(user, "MESSAGESAPI_RELOAD");
        } else {
            plugin.getMessagesController().sendMessage(user, "MESSAGESAPI_NOPERM");
        }
    }

    public void changeGender(User user, String gender) {
        if (user.getPlayer().hasPermission(Options.PERM_GENDER)) {
            // Input that matches none of the five female spellings, such as "x" or "male", becomes
            // MALE. The value "FE" becomes FEMALE because the comparison ignores case.
            Gender realGender = Gender.MALE;
            if (gender.equalsIgnoreCase("f") || gender.equalsIgnoreCase("fem") || gender.equalsIgnoreCase("female") || gender.equalsIgnoreCase("femin") || gender.equalsIgnoreCase("fe")) {
                realGender = Gender.FEMALE;
            }
            plugin.getUsersController().setGender(user.getPlayer(), realGender);

            Message changeMessage = plugin.getMessagesController().getMessage("MESSAGESAPI_GENDER_CHANGED", user.getNation(), user.getGender());
            // The %gender% text comes from a second message whose name is built from the enum, for
            // example MESSAGESAPI_GENDER_FEMALE. It is sent raw because the text is already
            // resolved.
            String message = changeMessage.getString().replaceAll("%gender%", plugin.getMessagesController().getMessage("MESSAGESAPI_GENDER_" + realGender.toString(), user.getNation(), user.getGender()).getString());

            plugin.getMessagesController().sendRawMessage(user, message);

        } else {
            plugin.getMessagesController().sendMessage(user, "MESSAGESAPI_NOPERM");
        }
    }

    public void changeNation(User user, String nation) {
        if (user.getPlayer().hasPermission(Options.PERM_NATION)) {
            // The lookup tries the nation name first and falls back to the shortcut, so both
            // "English" and "EN" can resolve.
            Nation realNation = plugin.getNationsController().getNationByName(nation);
            if (realNation == null) {
                realNation = plugin.getNationsController().getNationByShortcut(nation);
            }
            // The universal nation, matched by name ignoring case, is refused the same way as an
            // unknown nation.
            if (realNation != null && !realNation.getName().equalsIgnoreCase(plugin.getNationsController().getUniversalNation().getName())) {
                plugin.getUsersController().setNation(user.getPlayer(), realNation);

                Message changeMessage = plugin.getMessagesController().getMessage("MESSAGESAPI_NATION_CHANGED", user.getNation(), user.getGender());
                // The placeholder is replaced with the nation's shortcut, not its name.
                String message = changeMessage.getString().replaceAll("%nation%", realNation.getShortcut());

                plugin.getMessagesController().sendRawMessage(user, message);
            } else {
                plugin.getMessagesController().sendMessage(user, "MESSAGESAPI_UNKNOWN_NATION");
            }
        } else {
            plugin.getMessagesController().sendMessage(user, "MESSAGESAPI_NOPERM");
        }
    }

    public void listNations(User user) {
        // The header is looked up with Gender.BOTH whatever the user's gender is. The "&r" resets
        // formatting before the list starts.
        StringBuilder builder = new StringBuilder(plugin.getMessagesController().getMessage("MESSAGESAPI_NATIONSLIST_HEADER", user.getNation(), Gender.BOTH).getString() + "&r\n");
        for (Nation nation : plugin.getNationsController().getNations()) {
            if (nation.getName().equalsIgnoreCase(plugin.getNationsController().getUniversalNation().getName())) {
                continue;
            }

            builder.append("&b" + nation.getName() + " &b(&a" + nation.getShortcut() + "&b)\n");
        }
        // The whole list is colorized once and sent straight to the player. No permission is
        // checked.
        user.getPlayer().sendMessage(Utils.colorizer(builder.toString()));
    }

    public void helpMenu(User user) {
        plugin.getMessagesController().sendMessage(user, "MESSAGESAPI_HELP");
    }
}
