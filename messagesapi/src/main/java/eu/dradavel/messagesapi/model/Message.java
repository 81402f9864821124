/*
 * Holds one message text together with its name, gender and nation, and offers only getters.
 */
package eu.dradavel.messagesapi.model;

/**
 * One text of a message name, for one nation and gender.
 */
public class Message {

    /**
     * Already carries the MsgAPI prefix, e.g. "shop_WELCOME".
     */
    private String name;
    private String string;
    private Gender gender;
    private Nation nation;

    public Message(String name, String string, Gender gender, Nation nation) {
        this.name = name;
        this.string = string;
        this.gender = gender;
        this.nation = nation;
    }

    public String getName() {
        return name;
    }

    public String getString() {
        return string;
    }

    public Gender getGender() {
        return gender;
    }

    public Nation getNation() {
        return nation;
    }
}
