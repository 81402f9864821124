/*
 * Pairs the name that messages and users are matched by with the shortcut that players type, e.g.
 * "/nation pl".
 */
package eu.dradavel.messagesapi.model;

public class Nation {

    private String name;
    private String shortcut;

    public Nation(String name, String shortcut) {
        this.name = name;
        this.shortcut = shortcut;
    }

    public String getName() {
        return name;
    }

    public String getShortcut() {
        return shortcut;
    }
}
