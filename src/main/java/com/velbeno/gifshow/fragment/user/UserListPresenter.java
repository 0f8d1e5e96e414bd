package com.velbeno.gifshow.fragment.user;

import com.velbeno.gifshow.entity.User;

/**
 * A user list that knows why it shows each user; the follow buttons send that reason along.
 */
public interface UserListPresenter {
    String getRecommendReason(User user);
}
