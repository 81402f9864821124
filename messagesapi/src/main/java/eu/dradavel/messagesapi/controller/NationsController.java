/*
 * Keeps the nations loaded from MySQL or file storage and makes sure UNIVERSAL and ENGLISH are
 * present, registering either to storage when it is missing. Lookups scan the list ignoring case,
 * by name or by shortcut. The default and universal getters are name lookups on this list.
 */
package eu.dradavel.messagesapi.controller;

import eu.dradavel.messagesapi.MessagesAPI;
import eu.dradavel.messagesapi.model.Nation;

import java.util.ArrayList;
import java.util.List;

public class NationsController {

    private boolean mysql;
    private MessagesAPI plugin = MessagesAPI.getInstance();

    private List<Nation> nations;

    public NationsController() {
        mysql = plugin.isMysql();
        nations = new ArrayList<>();
        loadNations();
    }

    /**
     * Replaces the list with the one from storage, then adds the two built-ins only when absent.
     * After loading, getDefaultNation and getUniversalNation therefore find an entry.
     */
    public void loadNations() {
        if (mysql) {
            nations = plugin.getMysqlHandler().getNations();
        } else {
            nations = plugin.getStorageController().getNations();
        }

        registerDefaultNations();
    }

    public Nation getDefaultNation() {
        return getNationByName("ENGLISH");
    }

    public Nation getUniversalNation() {
        return getNationByName("UNIVERSAL");
    }

    public void registerDefaultNations() {
        registerNation(new Nation("UNIVERSAL", "uni"));
        registerNation(new Nation("ENGLISH", "en"));
    }

    /**
     * Adds to memory only, with no duplicate check and no write to storage.
     */
    public void addLocalNation(Nation nation) {
        nations.add(nation);
    }

    /**
     * A name match ignoring case counts as a duplicate, so a nation with a new shortcut but an
     * existing name is skipped.
     */
    public void registerNation(Nation nation) {
        if (nation == null) return;
        if (getNationByName(nation.getName()) != null) return;

        if (mysql) {
            plugin.getMysqlHandler().registerNation(nation);
        } else {
            plugin.getStorageController().registerNation(nation);
        }

        nations.add(nation);
    }

    public Nation getNationByName(String name) {
        for (Nation nation: nations) {
            if (nation.getName().equalsIgnoreCase(name)) {
                return nation;
            }
        }

        return null;
    }

    public Nation getNationByShortcut(String shortcut) {
        for (Nation nation: nations) {
            if (nation.getShortcut().equalsIgnoreCase(shortcut)) {
                return nation;
            }
        }


        return null;
    }

    public List<Nation> getNations() {
        return nations;
    }
}
