package eu.dradavel.messagesapi.model;

import eu.dradavel.messagesapi.MessagesAPI;
import eu.dradavel.messagesapi.controller.NationsController;

/**
 * A group's prefix for one nation and gender, kept as the raw strings that storage holds.
 */
public class Group {

    private String name;
    private String prefix;
    private String nation;
    private String gender;

    public Group(String name, String prefix, String nation, String gender) {
        this.name = name;
        this.prefix = prefix;
        this.nation = nation;
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }

    public Gender getGender() {
        return Gender.valueOf(gender);
    }

    /**
     * The nation is named by name (MySQL) or by shortcut (YAML files); the name is tried first.
     */
    public Nation getNation() {
        NationsController nations = MessagesAPI.getInstance().getNationsController();
        Nation byName = nations.getNationByName(nation);
        return byName != null ? byName : nations.getNationByShortcut(nation);
    }
}
