/*
 * Holds a player's name, nation and gender, which the users controller hands out. MsgAPI reads the
 * nation and gender from it to choose message texts. Setters change only this object, and nothing
 * here writes to storage.
 */
package eu.dradavel.messagesapi.model;

import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * A player's stored name, nation and gender; the Player is attached while the player is online.
 */
public class User {

    private String name;
    /**
     * Replaced through setPlayer so that one User can be given the current Player object.
     */
    private Player player;
    /**
     * Has no setter, so the UUID stays the fixed key that getUser(UUID) finds records by.
     */
    private UUID uuid;
    private Nation nation;
    private Gender gender;
    private Group group;

    public User(String name, Player player, UUID uuid, Nation nation, Gender gender, Group group) {
        this.name = name;
        this.player = player;
        this.uuid = uuid;
        this.nation = nation;
        this.gender = gender;
        this.group = group;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public UUID getUuid() {
        return uuid;
    }

    public Nation getNation() {
        return nation;
    }

    /**
     * Changes only this object; nation and gender changes are stored by the users controller.
     */
    public void setNation(Nation nation) {
        this.nation = nation;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }
}
