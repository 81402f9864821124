/*
 * Exercises the plug-in's YAML storage end to end through the stub server: each test boots it with
 * start, drives it with typed lines such as join, op and NAME /command, then checks the YAML files
 * in the plug-in's data folder, the last message a player got, or the plug-in's controllers. A
 * file written before start acts as existing data that the plug-in must keep, and it adds its
 * defaults beside it. A file written after start is picked up by /msgapi reload. One test stops
 * and starts the server again to show that stored data outlives a restart.
 */
package eu.dradavel.messagesapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.dradavel.messagesapi.model.Gender;
import eu.dradavel.messagesapi.model.Message;
import eu.dradavel.messagesapi.model.User;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class YamlStorageTest extends ServerTest {

    /**
     * Parses the file anew on each call, so it reflects the latest save, not a cached copy; a
     * missing or unreadable file gives an empty configuration in the stub, so any getString on it
     * is null.
     */
    YamlConfiguration yaml(String name) {
        return YamlConfiguration.loadConfiguration(file(name).toFile());
    }

    /**
     * Reads players.<uuid>.<key>; the stub derives the UUID from the name alone, so the same name
     * finds the same entry after a restart or a second join.
     */
    String stored(Player player, String key) {
        return yaml("players.yml").getString("players." + player.getUniqueId() + "." + key);
    }

    @Test
    void enableWritesTheStorageFiles() throws Exception {
        Server server = start();
        assertEquals("yaml", yaml("config.yml").getString("storage"));
        // The stub's getString turns whatever value is stored into text, so the port compares as
        // "3306" whether it was saved as a number or as a string.
        assertEquals("3306", yaml("config.yml").getString("database.port"));
        assertEquals("uni", yaml("nations.yml").getString("nations.UNIVERSAL"));
        assertEquals("en", yaml("nations.yml").getString("nations.ENGLISH"));
        // Checked as raw text: even with no players yet, the file must already hold the top-level
        // players key.
        assertTrue(read("players.yml").startsWith("players:"));
        assertEquals("&fYou don't have enough permissions!", yaml("messages.yml").getString("messages.NO_PERMISSION.en.BOTH"));
        assertEquals("&f[&aMessagesAPI&f]&a ", yaml("messages.yml").getString("messages.PREFIX.uni.BOTH"));
        assertEquals("&aReloaded !", yaml("messages.yml").getString("messages.MESSAGESAPI_RELOAD.en.BOTH"));
        assertTrue(server.getConsoleLog().contains("\u00a7a[MessagesAPI] INFO: Using YAML data storage"));
    }

    @Test
    void joinStoresAndReturningPlayerKeepsNationAndGender() throws Exception {
        // Written before start, so POLISH is already a nation at enable; ENGLISH is still there
        // too, as the defaults on join show.
        write("nations.yml", "nations:\n  POLISH: pl\n");
        Server server = start();
        Player bob = server.join("bob");
        assertEquals("ENGLISH", stored(bob, "nation"));
        assertEquals("MALE", stored(bob, "gender"));
        // Only ops may change nation or gender, because the stub grants every permission to ops
        // and to no one else.
        server.run("op bob");
        server.run("bob /nation pl");
        server.run("bob /gender female");
        server.stop();
        YamlConfiguration players = yaml("players.yml");
        // The stored name is overwritten while the server is down, so the later assertion shows
        // that a rejoin refreshes it from the player.
        players.set("players." + bob.getUniqueId() + ".name", "oldname");
        players.save(file("players.yml").toFile());

        server = start();
        // run("join bob") builds a new Player object; it still matches the stored entry because
        // the UUID comes from the name.
        server.run("join bob");
        User user = MessagesAPI.getInstance().getUsersController().getCachedUserByName("bob");
        assertEquals("POLISH", user.getNation().getName());
        assertEquals(Gender.FEMALE, user.getGender());
        assertEquals("bob", stored(bob, "name"));
        server.run("quit bob");
        // Quitting drops the user from the cache, so with one player the cache ends empty.
        assertTrue(MessagesAPI.getInstance().getUsersController().getUsersCache().isEmpty());
    }

    @Test
    void nationCommandStoresTheNationUnderEveryName() throws Exception {
        write("nations.yml", "nations:\n  POLISH: pl\n");
        Server server = start();
        Player bob = server.join("bob");
        server.run("bob /nation pl");
        assertEquals("[MessagesAPI]  You don't have enough permissions to do this command !", last(bob));
        server.run("op bob");
        // lang, language and msgapi all reach the same command with a nation subcommand, and the
        // nation is accepted by its key (POLISH) or by its code (pl, en).
        server.run("bob /lang nation POLISH");
        assertEquals("[MessagesAPI]  You have successfully changed your nation to pl", last(bob));
        assertEquals("POLISH", stored(bob, "nation"));
        server.run("bob /language nation en");
        assertEquals("ENGLISH", stored(bob, "nation"));
        // UNIVERSAL is in nations.yml by default, yet choosing it is refused with the same message
        // as an unknown nation.
        server.run("bob /msgapi nation uni");
        assertEquals("[MessagesAPI]  Sorry, but this nation doesn't exist !", last(bob));
        server.run("bob /nation klingon");
        assertEquals("[MessagesAPI]  Sorry, but this nation doesn't exist !", last(bob));
        // Neither refused change touched the stored value, which is still the ENGLISH set by
        // /language nation en.
        assertEquals("ENGLISH", stored(bob, "nation"));
    }

    @Test
    void genderCommandTakesTheFemaleAliasesAndElseMale() throws Exception {
        Server server = start();
        Player bob = server.join("bob");
        server.run("op bob");
        for (String female : new String[]{"f", "fe", "FEM", "femin", "female"}) {
            // Reset to MALE first, so each alias is shown to switch the gender instead of leaving
            // it as it was.
            server.run("bob /msgapi gender male");
            assertEquals("[MessagesAPI]  You have successfully changed your gender to MALE", last(bob));
            server.run("bob /gender " + female);
            assertEquals("[MessagesAPI]  You have successfully changed your gender to FEMALE", last(bob));
            assertEquals("FEMALE", stored(bob, "gender"));
        }
        // Bob is FEMALE after the loop, so MALE here proves that an unrecognised word falls back
        // to MALE.
        server.run("bob /gender x");
        assertEquals("MALE", stored(bob, "gender"));
    }

    @Test
    void nationsListsAllButUniversal() throws Exception {
        write("nations.yml", "nations:\n  POLISH: pl\n");
        Server server = start();
        Player bob = server.join("bob");
        server.run("bob /nations");
        // The list leaves out UNIVERSAL and shows each nation as key followed by code.
        assertEquals(" --- List of supported nations ---\nPOLISH (pl)\nENGLISH (en)\n", last(bob));
    }

    @Test
    void reloadNeedsPermissionAndOtherArgumentsShowHelp() throws Exception {
        Server server = start();
        Player bob = server.join("bob");
        server.run("bob /msgapi reload");
        assertEquals("[MessagesAPI]  You don't have enough permissions to do this command !", last(bob));
        server.run("op bob");
        // Overwritten after enable with a single message; the reload must read it from disk, and
        // this en text replaces the default one.
        write("messages.yml", "messages:\n  MESSAGESAPI_RELOAD:\n    en:\n      BOTH: '&aReloaded from file !'\n");
        server.run("bob /msgapi reload");
        assertEquals("[MessagesAPI]  Reloaded from file !", last(bob));
        // The reload keeps the cached user bound to the same Player object.
        assertEquals(bob, MessagesAPI.getInstance().getUsersController().getCachedUserByName("bob").getPlayer());
        // Unknown subcommands and wrong argument counts all end in the help menu, for the main
        // command and its aliases alike.
        for (String help : new String[]{"/msgapi", "/msgapi help", "/lang x y", "/msgapi a b c", "/nation", "/gender a b"}) {
            server.run("bob " + help);
            assertTrue(last(bob).startsWith("[MessagesAPI]  MessagesAPI - Help Menu"), help);
        }
    }

    @Test
    void groupPrefixesAreReadFromGroupsYmlAtEnableAndReload() throws Exception {
        Server server = start();
        assertEquals("groups: ''", read("groups.yml").trim());
        // Before anything is written, no group has a message.
        assertNull(MessagesAPI.getInstance().getGroupsController().getMessageByGroup("vip"));
        write("groups.yml", "groups: {VIP: {en: {BOTH: \"&6[VIP]\"}}}\n");
        server.run("op bob");
        // A player has to run the reload, since commands from the console are refused.
        server.join("bob");
        server.run("bob /msgapi reload");
        // Looked up as lowercase vip although the file key is VIP.
        Message vip = MessagesAPI.getInstance().getGroupsController().getMessageByGroup("vip");
        assertEquals("&6[VIP]", vip.getString());
        assertEquals("&GROUP_VIP", vip.getName());
        assertEquals("ENGLISH", vip.getNation().getName());
        assertEquals(Gender.BOTH, vip.getGender());
    }

    @Test
    void consoleCommandsAreRefusedAndStopDisables() throws Exception {
        Server server = start();
        server.run("/nations");
        server.run("/msgapi reload");
        // Each of the two console commands logs the refusal exactly once.
        assertEquals(2, server.getConsoleLog().stream().filter("\u00a7c[MessagesAPI] ERROR: Commands can be executed ingame only !"::equals).count());
        server.stop();
        assertTrue(server.getConsoleLog().contains("\u00a7c[MessagesAPI] INFO: Disabling MessagesAPI v1.0"));
    }
}
