/*
 * Finds a user's 1-based position among the recommended users by comparing against each entry's
 * mUser, and returns -1 when the user is absent.
 */
package com.velbeno.gifshow.recommend.ranking;

import com.velbeno.gifshow.entity.RecommendUser;
import com.velbeno.gifshow.entity.User;

import java.util.List;

public final class RecommendUserPositionFinder implements PositionFinder {
  public List<RecommendUser> users;

  public RecommendUserPositionFinder(List<RecommendUser> users) {
    this.users = users;
  }

  @Override
  public final int findPosition(User user) {
    for (int i = 0; i < users.size(); i++) {
      // user must not be null, because equals is called on it.
      if (user.equals(users.get(i).mUser)) {
        return i + 1;
      }
    }

    return -1;
  }

}
