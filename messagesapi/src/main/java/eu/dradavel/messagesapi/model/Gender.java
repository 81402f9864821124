/*
 * Gender categories, also stored in the database by constant name.
 */
package eu.dradavel.messagesapi.model;

public enum Gender {

    MALE,
    FEMALE,
    BOTH

}
