/*
 * Adds Polish-language greetings to MessagesAPI and answers /hello with the greeting for the
 * sender's stored nation and gender. On enable it builds a MsgAPI, registers a POLISH nation with
 * shortcut "pl", and registers four HELLO texts, one for each nation and gender pair. It then
 * binds /hello to onCommand, which sends that greeting to the player.
 */
package eu.dradavel.example;

import eu.dradavel.messagesapi.MsgAPI;
import eu.dradavel.messagesapi.model.Gender;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Example plug-in: /hello greets the player in their nation and gender through MsgAPI. It loads
 * after MessagesAPI, whose messages.yml then holds example_HELLO.
 */
public class ExamplePlugin extends JavaPlugin implements CommandExecutor {

    private MsgAPI api;

    @Override
    public void onEnable() {
        api = new MsgAPI("example");
        // Registered before the messages because createMessage finds "POLISH" by name when it is
        // called; if the nation were registered later, that lookup would miss.
        api.registerNation(api.createNation("POLISH", "pl"));
        api.registerMessages(List.of(
                api.createMessage("HELLO", "&eHello, sir!", "ENGLISH", Gender.MALE),
                api.createMessage("HELLO", "&eHello, madam!", "ENGLISH", Gender.FEMALE),
                api.createMessage("HELLO", "&eDzien dobry, panie!", "POLISH", Gender.MALE),
                api.createMessage("HELLO", "&eDzien dobry, pani!", "POLISH", Gender.FEMALE)));
        getCommand("hello").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders get nothing. Returning true still tells Bukkit that the command was
        // handled, so no usage text is shown.
        if (sender instanceof Player) {
            api.sendMessage("HELLO", (Player) sender);
        }
        return true;
    }
}
