package com.velbeno.gifshow.task;

import com.velbeno.gifshow.entity.CurrentUser;

/**
 * Brings the signed-in account's stored settings up to date with the server (nothing without a
 * token); with fetchProfile, also its profile. Failures leave what is stored.
 */
public class SyncUserTask implements Runnable {
  private final boolean fetchProfile;

  public SyncUserTask(boolean fetchProfile) {
    this.fetchProfile = fetchProfile;
  }

  @Override
  public void run() {
    try {
      CurrentUser.syncUserInfo();
      if (fetchProfile) {
        CurrentUser.fetchUserProfile();
      }
    } catch (Exception e) {
      // the next sync tries again
    }
  }
}
