/*
 * Pairs a User with an int type that the constructor leaves at 0.
 */
package com.velbeno.gifshow.entity;

public class UserEntry {
    public int type;
    public User user;

    public UserEntry(User user) {
        super();
        this.user = user;
    }
}
