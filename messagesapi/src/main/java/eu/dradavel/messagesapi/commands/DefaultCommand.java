/*
 * Single Bukkit executor shared by all registered commands that routes a player's input to
 * CommandsController. It picks the action by command name, then by argument count and the first
 * argument. The sender's User is taken from the users cache. Every path returns true, including
 * console senders, who get only a console error.
 */
package eu.dradavel.messagesapi.commands;

import eu.dradavel.messagesapi.MessagesAPI;
import eu.dradavel.messagesapi.model.User;
import eu.dradavel.messagesapi.utils.Options;
import eu.dradavel.messagesapi.utils.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DefaultCommand implements CommandExecutor {

    private MessagesAPI plugin;
    private CommandsController controller;

    public DefaultCommand() {
        plugin = MessagesAPI.getInstance();
        controller = new CommandsController();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmnd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            Utils.sendConsoleMessage("&c[MessagesAPI] ERROR: Commands can be executed ingame only !");
            // Returning true keeps Bukkit from printing the command's usage text.
            return true;
        }

        Player player = (Player) sender;
        // The user comes from the cache filled on join and by registerUsers at enable.
        User user = plugin.getUsersController().getCachedUserByPlayer(player);

        // The nations list ignores any arguments.
        if(cmnd.getName().equalsIgnoreCase(Options.CMD_NATIONS)){
            controller.listNations(user);
            return true;
        }

        // Main command form. One argument is either reload or help, and two arguments select a
        // subcommand, for example "nation EN" calls changeNation with "EN". Any other count shows
        // help.
        if (cmnd.getName().equalsIgnoreCase(Options.CMD) || cmnd.getName().equalsIgnoreCase(Options.CMD_LANGUAGE) || cmnd.getName().equalsIgnoreCase(Options.CMD_LANG)) {
            if (args.length == 1) {
                if (args[0].equalsIgnoreCase(Options.CMD_RELOAD)) {
                    controller.reload(user);
                    return true;
                } else {
                    controller.helpMenu(user);
                    return true;
                }
            } else if (args.length == 2) {
                if (args[0].equalsIgnoreCase(Options.CMD_NATION)) {
                    controller.changeNation(user, args[1]);
                    return true;
                } else if (args[0].equalsIgnoreCase(Options.CMD_GENDER)) {
                    controller.changeGender(user, args[1]);
                    return true;
                } else {
                    controller.helpMenu(user);
                    return true;
                }
            } else {
                controller.helpMenu(user);
                return true;
            }

        } else {
            // The command itself is the nation or gender command, so its value is the single
            // argument, for example "f" for gender. Any other argument count shows help.
            if (args.length == 1) {
                if (cmnd.getName().equalsIgnoreCase(Options.CMD_NATION)) {
                    controller.changeNation(user, args[0]);
                    return true;
                } else if (cmnd.getName().equalsIgnoreCase(Options.CMD_GENDER)) {
                    controller.changeGender(user, args[0]);
                    return true;
                } else {
                    controller.helpMenu(user);
                    return true;
                }
            } else {
                controller.helpMenu(user);
                return true;
            }
        }
    }

}
