package com.velbeno.gifshow.model;

import com.velbeno.gifshow.entity.User;

/**
 * One row of a block list: the blocked user, and whether the block still stands (the row's toggle
 * lifts and sets it again).
 */
public class BlockUser {
  public User mBlockedUser;
  public boolean mIsBlocked = true;
}
