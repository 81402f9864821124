/*
 * Tests MsgAPI end to end. Each test starts the server in a fresh folder and only then builds
 * MsgAPI, because the instance captures the plug-in when it is constructed. Results are checked
 * three ways: through returned strings, through the YAML files the plug-in writes, and through the
 * last chat line a joined player received. Nations are listed with UNIVERSAL and ENGLISH first, so
 * registered ones start at index 2.
 */
package eu.dradavel.messagesapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.dradavel.messagesapi.model.Gender;
import eu.dradavel.messagesapi.model.Nation;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/**
 * MsgAPI as another plug-in calls it, on the enabled plug-in with YAML storage.
 */
class MsgAPITest extends ServerTest {

    /**
     * Returned by a lookup that finds no entry for the name.
     */
    static final String UNKNOWN = "&cSorry, but this we don't have any message to this action !";

    @Test
    void registeredMessagesAndNationsSurviveARestartAndAddedOnesDoNot() throws Exception {
        Server server = start();
        MsgAPI api = new MsgAPI();
        api.registerNation(api.createNation("POLISH", "pl"));
        api.registerMessage(api.createMessage("KEPT", "kept", "POLISH", Gender.MALE));
        api.registerMessages(List.of(api.createUniversalMessage("KEPT_TOO", "kept too")));
        api.addNation(api.createNation("GERMAN", "de"));
        api.addMessage(api.createUniversalMessage("ADDED", "added"));
        api.addMessages(List.of(api.createUniversalMessage("ADDED_TOO", "added too")));
        assertEquals("added too", api.getMessageString("ADDED_TOO", api.getUniversalNation(), Gender.BOTH));
        // Registered entries are written to messages.yml, nested by name, nation shortcut and
        // gender.
        assertTrue(read("messages.yml").contains("KEPT:\n    pl:\n      MALE: kept"));
        assertTrue(read("nations.yml").contains("POLISH: pl"));
        assertFalse(read("messages.yml").contains("ADDED") || read("nations.yml").contains("GERMAN"));
        server.stop();

        // Rebuilt because the old instance still points at the plug-in from the stopped server.
        start();
        api = new MsgAPI();
        Nation polish = api.getNations().get(2);
        assertEquals("pl", polish.getShortcut());
        assertEquals("kept", api.getMessageString("KEPT", polish, Gender.MALE));
        // KEPT_TOO is universal and covers both genders, so it matches Polish male.
        assertEquals("kept too", api.getMessageString("KEPT_TOO", polish, Gender.MALE));
        assertEquals(3, api.getNations().size());
        // ADDED lived only in memory, so after the restart it is gone.
        assertEquals(UNKNOWN, api.getMessageString("ADDED", polish, Gender.MALE));
    }

    @Test
    void lookupFollowsTheFallbackOrderAndSendAddsThePrefix() throws Exception {
        Server server = start();
        MsgAPI api = new MsgAPI();
        api.registerNation(api.createNation("POLISH", "pl"));
        api.addNation(api.createNation("GERMAN", "de"));
        Nation polish = api.getNations().get(2);
        Nation german = api.getNations().get(3);
        api.registerMessages(List.of(
                api.createMessage("X", "en-f", "ENGLISH", Gender.FEMALE),
                api.createUniversalMessage("X", "uni-m", Gender.MALE),
                api.createUniversalMessage("X", "pl-both", polish),
                api.createMessage("Y", "pl-m", polish, Gender.MALE)));
        assertEquals("en-f", api.getMessageString("X", api.getDefaultNation(), Gender.FEMALE));
        // There is no Polish female entry, so Polish BOTH ("pl-both") wins over the English female
        // text.
        assertEquals("pl-both", api.getMessageString("X", polish, Gender.FEMALE));
        // There is neither an English male nor an English BOTH entry, so the universal male text
        // is used.
        assertEquals("uni-m", api.getMessageString("X", api.getDefaultNation(), Gender.MALE));
        // German has no X entries at all, so the default nation's female text "en-f" is chosen
        // over "uni-m".
        assertEquals("en-f", api.getMessageString("X", german, Gender.FEMALE));
        assertEquals("pl-m", api.getMessage("Y", polish, Gender.FEMALE).getString());
        // Y has a single entry, so it is returned even for another nation and gender.
        assertEquals("pl-m", api.getMessageString("Y", german, Gender.FEMALE));
        assertEquals(UNKNOWN, api.getMessageString("NOBODY", polish, Gender.MALE));

        Player bob = server.join("bob");
        assertEquals("uni-m", api.getMessageString("X", bob));
        assertEquals("uni-m", api.getMessage("X", bob).getString());
        api.sendMessage("X", bob);
        // The sent line carries the plug-in's chat prefix; last() strips colour codes before the
        // compare.
        assertEquals("[MessagesAPI]  uni-m", last(bob));
        api.sendRawMessage("&araw", bob);
        // "&a" becomes a colour code, which last() removes, leaving only "raw".
        assertEquals("[MessagesAPI]  raw", last(bob));
    }

    @Test
    void changesByUuidAreStoredAndReadBack() throws Exception {
        Server server = start();
        MsgAPI api = new MsgAPI();
        api.registerNation(api.createNation("POLISH", "pl"));
        Nation polish = api.getNations().get(2);
        Player bob = server.join("bob");
        UUID uuid = bob.getUniqueId();
        api.changeNation(uuid, polish);
        api.changeGender(uuid, Gender.FEMALE);
        // The change by UUID is written to players.yml at once.
        assertTrue(read("players.yml").contains("nation: POLISH\n    gender: FEMALE"));
        // The cached User holds the very Nation object that was registered.
        assertSame(polish, api.getOnlineUser(bob).getNation());
        server.quit("bob");
        // After quitting, the player is no longer cached, but getUser still reads the record from
        // storage.
        assertNull(api.getOnlineUser(bob));
        assertEquals("bob", api.getUser(uuid).getName());
        assertSame(polish, api.getNation(uuid));
        assertEquals(Gender.FEMALE, api.getGender(uuid));
    }

    @Test
    void listsNationsAndMessagesAndColorizes() throws Exception {
        start();
        MsgAPI api = new MsgAPI();
        assertEquals("UNIVERSAL ENGLISH", api.getNations().stream().map(Nation::getName).collect(Collectors.joining(" ")));
        assertEquals("UNIVERSAL", api.getUniversalNation().getName());
        assertEquals("ENGLISH", api.getDefaultNation().getName());
        assertEquals(14, api.getMessages().size());
        // That name holds two entries that differ by nation or gender.
        assertEquals(2, api.getMessages("messagesapi_gender_changed").size());
        // Upper-case "&L" is converted, while "&z" lies outside the code set and stays unchanged.
        assertEquals("\u00a7aHi \u00a7Lbold &zx", api.colorize("&aHi &Lbold &zx"));
    }

    @Test
    void aPrefixedApiFindsOnlyItsOwnNames() throws Exception {
        start();
        MsgAPI shop = new MsgAPI("shop");
        shop.registerMessage(shop.createUniversalMessage("WELCOME", "welcome to the shop"));
        // Stored under the prefix plus an underscore.
        assertTrue(read("messages.yml").contains("shop_WELCOME:"));
        assertEquals("welcome to the shop", shop.getMessageString("WELCOME", shop.getDefaultNation(), Gender.MALE));
        assertEquals(1, shop.getMessages("WELCOME").size());
        // An instance without a prefix reaches the entry by its full name.
        assertEquals("welcome to the shop", new MsgAPI().getMessageString("shop_WELCOME", shop.getDefaultNation(), Gender.MALE));
        MsgAPI bank = new MsgAPI("bank");
        // "bank" looks up "bank_WELCOME", which does not exist.
        assertEquals(UNKNOWN, bank.getMessageString("WELCOME", bank.getDefaultNation(), Gender.MALE));
        assertEquals(0, bank.getMessages("WELCOME").size());
    }
}
