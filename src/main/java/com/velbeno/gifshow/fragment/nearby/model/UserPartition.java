package com.velbeno.gifshow.fragment.nearby.model;

import com.velbeno.gifshow.entity.User;

import java.util.List;

/**
 * The nearby recommended users split in two: the cards of the list, and the users whose avatars
 * the "more" card shows.
 */
public final class UserPartition {
    public final List<User> normalUsers;
    public final List<User> topUsers;

    public UserPartition(List<User> normalUsers, List<User> topUsers) {
        this.normalUsers = normalUsers;
        this.topUsers = topUsers;
    }
}
