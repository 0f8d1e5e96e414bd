/*
 * Holds a pair of user lists, users and otherUsers, storing the references given to the
 * constructor without checks.
 */
package com.velbeno.gifshow.fragment.nearby;

import com.velbeno.gifshow.entity.User;

import java.util.List;

public final class NearbyUserLists {
    public static final class UserListPair {
        List<User> otherUsers;
        List<User> users;

        public UserListPair(List<User> users, List<User> otherUsers) {
            this.users = users;
            this.otherUsers = otherUsers;
        }
    }
}
