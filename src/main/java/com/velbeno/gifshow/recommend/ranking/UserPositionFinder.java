/*
 * Finds a user's 1-based position in a copy of the list taken at construction.
 */
package com.velbeno.gifshow.recommend.ranking;

import com.velbeno.gifshow.entity.User;
import com.velbeno.utility.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class UserPositionFinder implements PositionFinder {
  private List<User> users;

  public UserPositionFinder(List<User> users) {
    this.users = new ArrayList<>(users);
  }

  @Override
  public final int findPosition(User user) {
    // An absent user makes indexOf return -1, so the result is 0. The -1 result comes only when
    // CollectionUtils.isEmpty reports the list empty.
    return CollectionUtils.isEmpty(users) ? -1 : (users.indexOf(user) + 1);
  }

}
