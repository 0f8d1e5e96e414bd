/*
 * Maps a user to a position in some list. The implementations shown here count from 1.
 */
package com.velbeno.gifshow.recommend.ranking;

import com.velbeno.gifshow.entity.User;

public interface PositionFinder {
  int findPosition(User user);

}
